/*
 * Keeps recent GPS points newest first, capped at MAX_SIZE: a point joins only when the list is
 * empty or it is at least MIN_SPACING from the newest, and any other is dropped.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.Iterator;
import java.util.LinkedList;

public class RecentItemList {
	public static final int MAX_SIZE = 200;
	public static final int MIN_SPACING = 5; // minimum distance to the newest point

	private LinkedList items;

	public RecentItemList() {
		items = new LinkedList();
	}

	private void addSorted(GpsPoint pt) {
		if (!items.isEmpty()) {
			int dist = pt.distanceTo((GpsPoint)items.getFirst());
			if (dist >= MIN_SPACING) {
				items.addFirst(pt);

			}
		}
		else {
			items.addFirst(pt);
		}
	}

	private void removeOldest() {
		items.removeLast();
	}

	public Iterator iterator() {
		return items.listIterator();
	}

	public void add(GpsPoint pt, TileMapView map) {
		addSorted(pt);
		// An add grows the list by one at most, so removing one oldest entry brings 201 back to
		// 200.
		if (items.size() > MAX_SIZE) {
			removeOldest();
		}
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}
}
