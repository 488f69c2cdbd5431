package com.jalnetec.nb.data;

import com.jalnetec.nb.search.SearchFilter;

import java.util.Vector;

public class EventSummary {
	private Category category;

	private int count;

	private long time;

	private long utcOffset;

	private Vector eventContents = new Vector(1);

	private SearchFilter searchFilter;

	/**
	 * The count is the value given here and is not tied to the number of contents added.
	 */
	public EventSummary(int count, long time, long utc) {
		this.count = count;
		this.time = time;
		this.utcOffset = utc;
	}

	public void addEventContent(EventContent eventContent) {
		eventContents.addElement(eventContent);
	}

	/**
	 * Gets the category for the summary
	 * 
	 * @return category A category object
	 */
	public Category getCategory() {
		return category;
	}

	/**
	 * Gets the number of events presented in this summary
	 * 
	 * @return int The number of events.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Returns the a event content at <code>index</code>
	 * 
	 * @param index
	 *            An index into the contents list.
	 * @return EventContent An event detail object.
	 * @throws IndexOutOfBoundsException
	 *             If <code>index</code> is invalid.
	 */
	public EventContent getEventContent(int index) throws IndexOutOfBoundsException {
		return (EventContent) eventContents.elementAt(index);
	}

	/**
	 * Returns the number of event content objects
	 * 
	 * @return int Number of event content objects
	 */
	public int getEventContentsCount() {
		return eventContents.size();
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
	public Pair getFilter(int index) throws IndexOutOfBoundsException {
		// Not guarded like getFilter(String); throws NullPointerException when no filter was set.
		return searchFilter.getSearchPair(index);
	}

	/**
	 * Gets a value from the EventSummary.
	 * 
	 * @param type
	 *            The key of the value to retrieve.
	 * @return String Value from the SearchFilter with a key of <code>type</code>, or <code>null</code> if there is no filter.
	 */
	public String getFilter(String type) {
		return (searchFilter != null) ? searchFilter.getValue(type) : null;
	}

	/**
	 * Returns the number of search pairs in this EventSummary object.
	 * 
	 * @return int The number of search pairs.
	 */
	public int getFilterCount() {
		return (searchFilter != null) ? searchFilter.getFilterCount() : 0;
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Gets the start time of the summary
	 * 
	 * @return long The time of the summary.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * The UTC offset of the instance's location
	 * 
	 * @return long The UTC offset.
	 */
	public long getUtcOffset() {
		return utcOffset;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setSearchFilter(SearchFilter filter) {
		this.searchFilter = filter;
	}

}
