package com.jalnetec.nb.data;

import java.util.Vector;

public class EventPlace extends Place {

	/**
	 * Events keep insertion order; an index outside 0..count-1 throws from elementAt.
	 */
	private Vector events = new Vector(1);

	public void addEvent(Event event) {
		events.addElement(event);
	}

	/**
	 * Returns the event at <code>index</code>
	 * 
	 * @return Event An event object.
	 */
	public Event getEvent(int index) throws IndexOutOfBoundsException {
		return (Event) events.elementAt(index);
	}

	/**
	 * Returns the number of event objects contained in this event place
	 * 
	 * @return int Number of event objects
	 */
	public int getEventsCount() {
		return events.size();
	}
}
