package com.lanmerio.rybclock2.widget;

import java.util.Comparator;

public class WidgetComparator implements Comparator {

	/**
	 * Orders by description using case-sensitive String.compareTo. A null description throws.
	 */
	public int compareDescriptions(Widget obj, Widget obj2) {
		return obj.getDescription().compareTo(obj2.getDescription());
	}

	@Override
	public int compare(Object obj, Object obj2) {
		return compareDescriptions( (Widget)obj, (Widget)obj2);
	}

}
