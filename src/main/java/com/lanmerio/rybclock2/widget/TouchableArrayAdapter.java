/*
 * Base array adapter that keeps every row view it inflates and listens for touches on those rows.
 * Subclasses call obtainView from getView and override onItemTouched to react when a row is
 * pressed.
 */
package com.lanmerio.rybclock2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 'touchable' list views need access to the ListView elements, to go touch them
 */
public abstract class TouchableArrayAdapter<T> extends ArrayAdapter<T> implements View.OnTouchListener {

	protected int layoutResId;
	/**
	 * Holds each view inflated here, so one touch can restyle all rows; recycled views are not
	 * added a second time.
	 */
	List<View> views = new ArrayList<>();
	
	protected LayoutInflater inflater;
	
	public TouchableArrayAdapter(Context context, int layoutResourceId, List<T> items) {
		super(context, layoutResourceId, items);
		this.layoutResId = layoutResourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns a recycled row as it is; only a newly inflated row is stored and gets this adapter
	 * as its touch listener.
	 */
	protected View obtainView(View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(layoutResId, parent, false);
			views.add(v);
			v.setOnTouchListener(this);
		}
		return v;
	}
	
	public List<View> getViews() {
		return views;
	}
	
	protected void onItemTouched(View v) {
	}

	/**
	 * Reacts only to the first press and returns false, so the view's normal click and scroll
	 * handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onItemTouched(v);
		}
		// do not consume the touch event
		return false;
	}
}
