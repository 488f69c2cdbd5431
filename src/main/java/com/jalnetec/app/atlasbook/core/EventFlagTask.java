/*
 * PurchaseHandler whose execute appends "flag_events" to the list given at construction, so the
 * caller sees it through its own reference; each execute adds another copy.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

import java.util.ArrayList;

class EventFlagTask extends PurchaseHandler {
	final AtlasLocationController owner;

	final ArrayList events;

	EventFlagTask(AtlasLocationController owner, ArrayList eventList) {
		this.owner = owner;
		events = eventList;
	}

	@Override
	public void execute() {
		events.add("flag_events");
	}
}
