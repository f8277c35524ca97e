/*
 * Gets the default display's metrics through the window service and returns them in a new
 * DisplayMetrics object.
 */
package com.lanmerio.rybclock2.clock;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The display fills the empty metrics object in place.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		
		return displayMetrics;
	}
	
}
