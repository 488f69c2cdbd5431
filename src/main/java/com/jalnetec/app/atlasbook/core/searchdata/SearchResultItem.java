/*
 * Result record pairing an event with its place and distance; all fields are public and stay
 * writable after construction.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventPlace;

public class SearchResultItem {
	public Event event;

	public double distance;

	public EventPlace eventPlace;

	public SearchResultItem(Event event, EventPlace place, double distance) {
		this.event = event;
		this.eventPlace = place;
		this.distance = distance;
	}
}
