package com.jalnetec.nb.data;

import java.util.Vector;

/**
 * Holds all the information for an event.
 * 
 */
public class Event {
	/**
	 * Every accessor delegates to this content, so a null content makes them throw
	 * NullPointerException.
	 */
	private EventContent content;

	/**
	 * Performances keep insertion order; an index outside 0..count-1 throws from elementAt.
	 */
	private Vector eventPerformances = new Vector(1);

	public Event(EventContent content) {
		this.content = content;
	}

	/**
	 * Adds an event performance
	 * 
	 * @param ep
	 *            An event performance object.
	 */
	public void addEventPerformance(EventPerformance ep) {
		eventPerformances.addElement(ep);
	}

	/**
	 * Returns a search pair at <code>index</code>
	 * 
	 * @param index
	 *            An index into the search pairs.
	 * @return Pair The search pair.
	 * @throws IndexOutOfBoundsException
	 *             If <code>index</code> is invalid.
	 */
	public Pair getEventFilter(int index) throws IndexOutOfBoundsException {
		// Unlike getEventFilterCount, this does not guard a missing filter, so it throws
		// NullPointerException when the content has none.
		return content.getFilter(index);
	}

	/**
	 * Returns the number of search pairs in this EventContent object.
	 * 
	 * @return int The number of search pairs.
	 */
	public int getEventFilterCount() {
		return content.getFilterCount();
	}

	/**
	 * Returns the event performance at <code>index</code>
	 * 
	 * @return EventPerformance An event performance object.
	 */
	public EventPerformance getEventPerformance(int index) throws IndexOutOfBoundsException {
		return (EventPerformance) eventPerformances.elementAt(index);
	}

	/**
	 * Returns the number of event performance objects contained in this event
	 * 
	 * @return int Number of event performance objects
	 */
	public int getEventPerformancesCount() {
		return eventPerformances.size();
	}

	/**
	 * Gets a value from the SearchFilter with a key of <code>type</code>.
	 * 
	 * @param type
	 *            The key of the value to retrieve.
	 * @return String Value from the SearchFilter with a key of <code>type</code>.
	 */
	public String getFilter(String type) {
		return content.getFilter(type);
	}

	/**
	 * Gets a formatted text block from the EventContent object.
	 * 
	 * @return FormattedTextBlock The formatted text block.
	 */
	public FormattedTextBlock getFormattedTextBlock() {
		return content.getFormattedTextBlock();
	}

	/**
	 * Gets a MPAA rating from the EventContent object.
	 * 
	 * @return String The MPAA rating.
	 */
	public String getMPAARating() {
		// Rating calls fail with NullPointerException when there is no rating; check hasRating
		// first.
		return content.getMPAARating();
	}

	/**
	 * Gets the name of the EventContent object.
	 * 
	 * @return String The name or <code>null</code> if not set.
	 */
	public String getName() {
		return content.getName();
	}

	/**
	 * Gets the star rating.
	 * 
	 * @return int The star rating.
	 */
	public int getRatingStar() {
		return content.getRatingStar();
	}

	/**
	 * Gets the Uniform Resource Locator(URL) of an information source for this event.
	 * 
	 * @return String The URL for the event, or <code>null</code> if not set.
	 */
	public String getUrl() {
		return content.getUrl();
	}

	/**
	 * Tells if a rating is present inside the EventContent object.
	 * 
	 * @return boolean Returns <code>true</code> if a rating is present; <code>false</code> otherwise.
	 */
	public boolean hasRating() {
		return content.hasRating();
	}

}
