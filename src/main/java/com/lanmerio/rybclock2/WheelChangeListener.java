/*
 * Refreshes About2Activity's time text on each wheel item change, but only outside a scroll, whose
 * end triggers ScrollStateListener's single refresh instead.
 */
package com.lanmerio.rybclock2;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
	final About2Activity activity;

	/**
	 * hack to pass activity as "outerclass"
	 */
	WheelChangeListener(About2Activity about2Activity) {
		activity = about2Activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!activity.scrolling) {
			activity.refreshTime();
		}
	}
}
