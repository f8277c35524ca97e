/*
 * Walks a view tree depth-first. Only TextView leaves get a new pixel text size taken from the
 * display metrics, and containers are only descended into.
 */
package com.lanmerio.rybclock2.clock;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the texts of a layout to the display size.
 */
public class LayoutDecorator {

	/**
	 * Dispatches to each child of a ViewGroup. A TextView, Buttons included, gets one twentieth of
	 * the shorter display side as its text size in pixels, e.g. 1080 x 1920 gives 54 px.
	 */
	public static void decorate(View view, Context context) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				decorate(group.getChildAt(i), context);
			}
		} else if (view instanceof TextView) {
			// The metrics are fetched again for every TextView reached, not once per call.
			DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(context);
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / 20f);
		}
	}

}
