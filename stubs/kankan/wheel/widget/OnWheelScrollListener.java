/*
 * Stand-in for the wheel-view library (kankan.wheel), which no package registry serves: only the
 * members this app calls.
 */
package kankan.wheel.widget;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
