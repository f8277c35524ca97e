/*
 * List adapter that shows each widget's description and preview and highlights the row whose id
 * matches the selected widget id. Touching any row resets the outer background of every tracked
 * row.
 */
package com.lanmerio.rybclock2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.rybclock2.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public class WidgetAdapter extends TouchableArrayAdapter<Widget> {

	private static final String TAG = WidgetAdapter.class.getSimpleName();
	
	/**
	 * Compared with each row's widget id in getView; setting it does not refresh rows that are
	 * already drawn.
	 */
	private String selectedWidgetId;
	
	public WidgetAdapter(Context context, int layoutResourceId, List<Widget> items, String selectedWidgetId) {
		super(context, layoutResourceId, items);
		this.selectedWidgetId = selectedWidgetId;
	}
	
	/**
	 * Resets the background of every inflated row, not only the touched one; the selection
	 * highlight sits on the inner layout and is left as it is here.
	 */
	@Override
	protected void onItemTouched(View v) {
		for (View view : getViews()) {
			view.setBackgroundResource(R.drawable.focusable_background);
			view.invalidate();
		}
	}
	
	public void setSelectedWidgetId(String selectedWidgetId) {
		this.selectedWidgetId = selectedWidgetId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = obtainView(convertView, parent);
		Widget widget = getItem(position);
		
		TextView textView = v.findViewById(R.id.listitem_widget_description);
		textView.setText(widget.getDescription());
		ImageView widgetImage = v.findViewById(R.id.listitem_widget_image);
		widgetImage.setImageDrawable(widget.getPreview());
		// The highlight goes on the inner layout, not on the row view. A recycled row loses an
		// earlier highlight.
		LinearLayout layout = v.findViewById(R.id.listitem_widget);
		// equals is called on the widget's id, so a null selected id leaves every row without a
		// highlight.
		if (widget.getWidgetId().equals(selectedWidgetId)) {
			layout.setBackgroundResource(R.drawable.focusable_background_selected);
			Log.d(TAG, "selected widget is: " + widget);
		} else {
			// Passing 0 removes any background drawable from the inner layout.
			layout.setBackgroundResource(0);
		}
		return v;
	}
}
