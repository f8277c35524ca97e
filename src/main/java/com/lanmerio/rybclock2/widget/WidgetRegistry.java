/*
 * Builds a static map of all widgets on the first lookup and uses the given context to load
 * previews and descriptions. After that it answers lookups by id, by supported type and for each
 * type's default. Because the map and the loaded flag are static, loading happens once per
 * process, and later calls use their context for nothing.
 */
package com.lanmerio.rybclock2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanmerio.rybclock2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maintains a registry of available widgets.
 */
public class WidgetRegistry {

	/**
	 * Keyed by widget id; a second put with the same id replaces the earlier widget.
	 */
	private static Map<String, Widget> widgets = new HashMap<>();
	
	private static boolean loaded = false;
	
	/**
	 * Stores the three tile images in tile-type order, so imageId0 serves HOUR3, imageId1 serves
	 * HOUR1 and imageId2 serves QUARTER through getImageId.
	 */
	private static Widget createWidget(Context context, String widgetId, String type, int previewId,
			int descriptionId, int imageId0, int imageId1, int imageId2) {
		Drawable preview = context.getResources().getDrawable(previewId);
		String description = context.getResources().getText(descriptionId).toString();
		int[] imageIds = new int[]{imageId0, imageId1, imageId2};
		return new Widget(widgetId, type, preview, description, imageIds);
	}
	
	public static List<Widget> getWidgetsSupporting(Context context, String type) {
		
		if (!loaded) {
			registerWidgets(context);
		}
		
		List<Widget> retval = new ArrayList<>();
		
		// Type matching is a substring test: "h" selects the five widgets typed "hv" or "h", "v"
		// selects four, and "q" selects the two quarter widgets.
		Iterator<String> it = widgets.keySet().iterator();
		String widgetId;
		
		while (it.hasNext()) {
			widgetId = it.next();
			Widget widget = widgets.get(widgetId);
			if (widget.supportsType(type)) {
				retval.add(widget);
			}
		}
		
		// HashMap iteration order is not specified, so sorting by description gives callers a
		// predictable order.
		Collections.sort(retval, new WidgetComparator());
		return retval;
	}

	/**
	 * Registers seven widgets; three of them use a single image for all three tile types.
	 */
	private static void registerWidgets(Context context) {
		
		Widget widget;
		
		widget = createWidget(context, "widget_trunk2", "hv", R.drawable.trunk2_r, R.string.widget_trunk2,
				R.drawable.trunk2, R.drawable.trunk2, R.drawable.trunk2);
		widgets.put(widget.getWidgetId(), widget);

		widget = createWidget(context, "widget_ttrunk2", "hv", R.drawable.ttrunk2_r, R.string.widget_ttrunk2,
				R.drawable.ttrunk2, R.drawable.ttrunk2, R.drawable.ttrunk2);
		widgets.put(widget.getWidgetId(), widget);

		widget = createWidget(context, "widget_leaf2", "hv", R.drawable.leaf2_r, R.string.widget_leaf2,
				R.drawable.leaf2, R.drawable.leaf2, R.drawable.leaf2);
		widgets.put(widget.getWidgetId(), widget);

		widget = createWidget(context, "widget_cutlery", "h", R.drawable.fork_red, R.string.widget_cutlery,
				R.drawable.fork, R.drawable.knife, R.drawable.spoon);
		widgets.put(widget.getWidgetId(), widget);

		widget = createWidget(context, "widget_tree", "hv", R.drawable.lred, R.string.widget_tree,
				R.drawable.root, R.drawable.trunk, R.drawable.leaf);
		widgets.put(widget.getWidgetId(), widget);

		widget = createWidget(context, "widget_eoh", "q", R.drawable.eoh_preview_q, R.string.widget_eoh,
				R.drawable.brow, R.drawable.bird, R.drawable.sinus);		
		widgets.put(widget.getWidgetId(), widget);

	
		widget = createWidget(context, "widget_sem", "q", R.drawable.sem_preview_q, R.string.widget_sem,
				R.drawable.sun, R.drawable.earth, R.drawable.moon);		
		widgets.put(widget.getWidgetId(), widget);
	
		// Set only after every put, so if loading a resource fails, loaded stays false and the
		// next lookup loads everything again, replacing the earlier entries.
		loaded = true;
	}
	
	public static Widget getWidget(Context context, String widgetId) {
		
		if (!loaded) {
			registerWidgets(context);
		}
		
		// Gives null for an unknown id.
		return widgets.get(widgetId);
	}
	
	/**
	 * Only "q" maps to widget_eoh; any other type, including null, falls back to widget_trunk2.
	 */
	public static Widget getDefaultWidget(Context context, String type) {
		Widget retval = null;		
		if ("q".equals(type)) {
			retval = WidgetRegistry.getWidget(context, "widget_eoh");
		} else {
			retval = WidgetRegistry.getWidget(context, "widget_trunk2");
		}
		return retval;
	}
	
	
}
