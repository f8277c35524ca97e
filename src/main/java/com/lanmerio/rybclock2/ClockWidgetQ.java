/*
 * Provider for Widget.TYPE_QUARTER; the base class uses widgetStyle as layout name suffix and
 * preference key.
 */
package com.lanmerio.rybclock2;

import com.lanmerio.rybclock2.widget.Widget;

public class ClockWidgetQ extends ClockWidgetBase {

	protected final String widgetLogTag = ClockWidgetQ.class.getSimpleName();

	/**
	 * Default instance creation.
	 */
	public ClockWidgetQ() {
		super();
		widgetStyle = Widget.TYPE_QUARTER;
	}

}
