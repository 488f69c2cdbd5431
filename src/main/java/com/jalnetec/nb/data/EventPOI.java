package com.jalnetec.nb.data;

public class EventPOI extends POI {
	/**
	 * The event place for this object.
	 */
	protected EventPlace eventPlace;

	/**
	 * Constructs a EventPOI object with an event place of <code>place</code> and <code>distance</code> from the
	 * results origin point..
	 * 
	 * @param fp
	 *            The event place for this POI.
	 * @param distance
	 *            The distance from the origin point to this POI.
	 */
	public EventPOI(EventPlace fp, double distance) {
		// The constructor and setEventPlace both register the place with POI, so eventPlace and
		// the base place stay the same object.
		super(fp, distance);
		setEventPlace(fp);
	}

	/**
	 * Returns the event place that contains all the details of this point of interest.
	 * 
	 * @return EventPlace A place object.
	 */
	public EventPlace getEventPlace() {
		return eventPlace;
	}

	/**
	 * Returns the place that contains all the details of this point of interest.
	 * 
	 * @return Place A place object.
	 */
	public Place getPlace() {
		return super.getPlace();
	}

	/**
	 * Sets the place of this point of interest.
	 * 
	 * @param fp
	 *            A new event place.
	 */
	public void setEventPlace(EventPlace fp) {
		// Keeps the typed field and the base place in step; setting only one would make
		// getEventPlace and getPlace disagree.
		eventPlace = fp;
		setPlace(fp);
	}
}
