/*
 * Sorts OrderedItem objects ascending by their order field, by subtracting one order from the
 * other.
 */
package com.slidingmenu.lib;

import java.util.Comparator;

final class OrderComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		OrderedItem orderedItem1 = (OrderedItem)obj;
		OrderedItem orderedItem = (OrderedItem)obj1;
		return orderedItem1.order - orderedItem.order;
	}
}
