/*
 * Orders route bubble items by their top coordinate, smallest first; objects of any other type
 * make compare throw ClassCastException.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.Comparator;

public class ItemComparator implements Comparator {
    public int compareItems(RouteBubbleItem i1, RouteBubbleItem i2) {
        return i1.getTop() - i2.getTop();
    }

	@Override
    public int compare(Object o1, Object o2) {
		return compareItems((RouteBubbleItem)o1, (RouteBubbleItem) o2);
    }
}
