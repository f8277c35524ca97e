/*
 * Provider for Widget.TYPE_VERTICAL; the base class uses widgetStyle as layout name suffix and
 * preference key.
 */
package com.lanmerio.rybclock2;

import com.lanmerio.rybclock2.widget.Widget;

public class ClockWidgetV extends ClockWidgetBase {

	protected final String widgetLogTag = ClockWidgetV.class.getSimpleName();

	/**
	 * Default instance creation.
	 */
	public ClockWidgetV() {
		super();
		widgetStyle = Widget.TYPE_VERTICAL;
	}

}
