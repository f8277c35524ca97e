/*
 * Supplies the views for one About2Activity wheel: the item count comes from the given tile list,
 * while each view is built by TileFactory from the activity's clockConfig for this wheel's span
 * and level.
 */
package com.lanmerio.rybclock2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmerio.rybclock2.tile.Tile;
import com.lanmerio.rybclock2.tile.TileFactory;
import com.lanmerio.rybclock2.tile.TileType;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * 
 * Wheel adapter showing the tiles of one time span. 
 */
class ClockFaceAdapter extends AbstractWheelAdapter {

	final About2Activity activity;
	final ViewGroup.LayoutParams layoutParams;
	List<Tile> items;
	private Context context;
	TileType clockSpan;
	
	public ClockFaceAdapter(About2Activity activity, Context context, List<Tile> items, TileType clockSpan) {
		this.activity = activity;
		// Read once here, so slotWidth must already be computed; onResume sets it before setupSlot
		// creates this adapter.
		this.layoutParams = new ViewGroup.LayoutParams(
		        activity.slotWidth, activity.slotWidth);
		this.items = items;
		this.context = context;
		this.clockSpan = clockSpan;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Index becomes the tile level; an HOUR1 wheel of three items maps indexes 0 to 2 onto
		// levels 1 to 3.
		int level = index;
		if(clockSpan.getValue() == TileType.HOUR1.getValue()){
			// HOUR1 tiles are numbered from 1
			level += 1;
		}
		View view;
		// A recycled view is cast to ImageView and only gets a new level, keeping its square size.
		if (cachedView != null) {
			view = cachedView;
			((ImageView) view).setImageLevel(level);
		} else {
			view = TileFactory.createTile(activity.clockConfig, context, clockSpan, level).getView();
			//view is always square sized
			view.setLayoutParams(layoutParams);
		}
		Log.d(activity.logTag, "getItem: idx:" + index + ", View: "
				+ view.getTag() + ", " + "cachedView: "
				+ (cachedView == null ? "null" : cachedView.getTag()));
		return view;
	}

}
