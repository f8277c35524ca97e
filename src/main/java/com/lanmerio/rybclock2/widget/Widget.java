/*
 * Holds a widget's id, preview, description and layout type codes, with one image id for each tile
 * type.
 */
package com.lanmerio.rybclock2.widget;

import android.graphics.drawable.Drawable;

/**
 * Model object for a widget complete with name, preview and image references for the
 * individual tiles it's composed of.
 */
public class Widget {

	/**
	 * The codes are single letters searched for in the types string, so types "hv" supports both
	 * horizontal and vertical.
	 */
	public static String TYPE_VERTICAL = "v";
	public static String TYPE_HORIZONTAL = "h";
	public static String TYPE_QUARTER = "q";
	
	private String widgetId, types;
	private Drawable preview;
	private String description;
	private int[] imageIds;
	
	public Widget(String widgetId, String types, Drawable preview, String description, int[] imageIds) {
		this.widgetId = widgetId;
		this.types = types;
		this.preview = preview;
		this.description = description;
		this.imageIds = imageIds;
	}
	
	/**
	 * The index is a tile type number from 0 to 2, matching the three ids the registry supplies.
	 */
	public int getImageId(int index) {
		return imageIds[index];
	}
	
	public String getWidgetId() {
		return this.widgetId;
	}
	
	/**
	 * This is a substring test, and a null types string supports nothing.
	 */
	public boolean supportsType(String type) {
		return types != null ? types.contains(type) : false;
	}
	
	public Drawable getPreview() {
		return this.preview;
	}
	
	public String getDescription() {
		return this.description;
	}

	@Override
	public String toString() {
		return "Widget [widgetId=" + widgetId + ", preview=" + preview
				+ ", description=" + description + "]";
	}

}
