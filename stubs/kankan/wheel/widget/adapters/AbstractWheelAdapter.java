/*
 * Stand-in for the wheel-view library (kankan.wheel), which no package registry serves: only the
 * members this app calls.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a wheel.
 */
public abstract class AbstractWheelAdapter {

	/**
	 * Unlike the library's, this stub keeps no data-set observers.
	 */
	public abstract int getItemsCount();

	/**
	 * Returns the view of the item at index; cachedView is the view that stood in the same row
	 * before, or null.
	 */
	public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
