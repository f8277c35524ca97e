/*
 * Provider for Widget.TYPE_HORIZONTAL; the base class uses widgetStyle as layout name suffix and
 * preference key.
 */
package com.lanmerio.rybclock2;

import com.lanmerio.rybclock2.widget.Widget;

public class ClockWidgetH extends ClockWidgetBase {

	protected final String widgetLogTag = ClockWidgetH.class.getSimpleName();

	/**
	 * Default instance creation.
	 */
	public ClockWidgetH() {
		super();
		widgetStyle = Widget.TYPE_HORIZONTAL;
	}

}
