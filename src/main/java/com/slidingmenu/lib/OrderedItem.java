/*
 * Pairs a value with an integer sort key and a selected flag.
 */
package com.slidingmenu.lib;

final class OrderedItem {
	Object value;
	int order;
	boolean selected;
}
