/*
 * Orders widgets alphabetically by description, using case-sensitive String comparison.
 */
package com.lanmerio.rybclock2.widget;

import java.util.Comparator;

public class WidgetComparator implements Comparator<Widget> {

	@Override
	public int compare(Widget obj, Widget obj2) {
		return obj.getDescription().compareTo(obj2.getDescription());
	}

}
