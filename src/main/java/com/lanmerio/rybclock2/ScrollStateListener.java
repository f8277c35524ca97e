/*
 * Raises the activity's scrolling flag while a wheel moves, so change events skip updates, then
 * clears it and refreshes the time text once.
 */
package com.lanmerio.rybclock2;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ScrollStateListener implements OnWheelScrollListener {
	final About2Activity activity;

	ScrollStateListener(About2Activity about2Activity) {
		this.activity = about2Activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.scrolling = false;
		activity.refreshTime();
	}
}
