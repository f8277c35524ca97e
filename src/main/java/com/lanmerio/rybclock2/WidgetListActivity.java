/*
 * Lists the widget art supporting the style given in the FORMAT2 extra and stores the user's pick.
 * The chosen id lives in preferences under artPrefixKey, a dot and the style, the same key
 * About2Activity and ClockWidgetBase read, with the registry's default widget as fallback. Picking
 * an item saves the id and closes, so About2Activity's onResume rebuilds its wheels with the new
 * art.
 */
package com.lanmerio.rybclock2;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanmerio.rybclock2.widget.Widget;
import com.lanmerio.rybclock2.widget.WidgetAdapter;
import com.lanmerio.rybclock2.widget.WidgetRegistry;

import java.util.List;

public class WidgetListActivity extends ListActivity {

	private String widgetStyle;

	private SharedPreferences prefs;

	private WidgetAdapter artAdapter;

	private static final String TAG = WidgetListActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_list);
		widgetStyle = getIntent().getStringExtra("com.lanmerio.rybclock2.FORMAT2");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Log.d(TAG, "got intent: " + getIntent() + ", called by: "
				+ getCallingActivity() + ", action: "
				+ getIntent().getAction());
		List<Widget> artWidgets = WidgetRegistry
				.getWidgetsSupporting(this, widgetStyle);
		// The default is looked up even when an id is saved, so getDefaultWidget must return a
		// widget for this style.
		String chosenWidgetId = prefs.getString(About2Activity.artPrefixKey + "." + widgetStyle,
				WidgetRegistry.getDefaultWidget(this, widgetStyle).getWidgetId());
		artAdapter = new WidgetAdapter(this,
				R.layout.listitem_widget_list, artWidgets,
				chosenWidgetId);
		setListAdapter(artAdapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Widget widget = artAdapter.getItem(position);
		artAdapter.setSelectedWidgetId(widget.getWidgetId());
		Log.d(TAG, "Setting new art widget: " + widget);
		// commit writes synchronously, so the new id is stored before finish.
		prefs.edit()
				.putString(About2Activity.artPrefixKey + "." + widgetStyle, widget.getWidgetId())
				.commit();
		finish();
	}
}
