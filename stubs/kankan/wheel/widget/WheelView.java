/*
 * Stand-in for the wheel-view library (kankan.wheel), which no package registry serves: only the
 * members this app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * A column of rows, the current item in the middle and its neighbours above and below. It turns
 * by scroll() or by a vertical drag, one item for each item height dragged.
 */
public class WheelView extends LinearLayout {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbstractWheelAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private float dragY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// The rows of the former adapter are not handed to the new one.
		removeAllViews();
		showItems();
	}

	public AbstractWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		// This wraps any index into 0 to count - 1 whether cyclic is set or not, unlike the
		// library's WheelView, which ignores an out-of-range index on a non-cyclic wheel. Zero
		// items throw ArithmeticException here, while the library returns.
		int item = (index % count + count) % count;
		if (item != currentItem) {
			int oldItem = currentItem;
			currentItem = item;
			showItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldItem, item);
			}
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		showItems();
	}

	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		removeAllViews();
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Turns the wheel by itemsToScroll items, one step at a time over about time ms.
	 */
	public void scroll(int itemsToScroll, int time) {
		startScrolling();
		// The library scrolls smoothly by pixels with a Scroller; this stub posts whole-item steps
		// to the main looper, so callers see discrete changes and must advance the looper.
		step(itemsToScroll, time / Math.max(1, Math.abs(itemsToScroll)));
	}

	private void step(final int itemsLeft, final long delay) {
		if (itemsLeft == 0) {
			finishScrolling();
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int direction = Integer.signum(itemsLeft);
				setCurrentItem(currentItem + direction);
				step(itemsLeft - direction, delay);
			}
		}, delay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragY = event.getY();
			startScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = Math.max(1, getHeight() / visibleItems);
			int items = (int) ((dragY - event.getY()) / itemHeight);
			if (items != 0) {
				dragY -= items * itemHeight;
				setCurrentItem(currentItem + items);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			break;
		}
		return true;
	}

	private void startScrolling() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Fills the rows from the adapter, each row's former view passed on for reuse. Without
	 * cyclic, the rows beyond the first and last item stay empty.
	 */
	private void showItems() {
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem + row - visibleItems / 2;
			View cachedView = row < getChildCount() ? getChildAt(row) : null;
			View view = viewAdapter.getItem((index % count + count) % count, cachedView, this);
			if (view != cachedView) {
				if (cachedView != null) {
					removeViewAt(row);
				}
				addView(view, row);
			}
			view.setVisibility(cyclic || (index >= 0 && index < count) ? VISIBLE : INVISIBLE);
		}
	}
}
