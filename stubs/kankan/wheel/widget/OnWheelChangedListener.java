/*
 * Stand-in for the wheel-view library (kankan.wheel), which no package registry serves: only the
 * members this app calls.
 */
package kankan.wheel.widget;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
