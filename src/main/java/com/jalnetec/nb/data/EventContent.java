package com.jalnetec.nb.data;

import com.jalnetec.nb.search.SearchFilter;

/**
 * Holds all the information associated with event contents.
 * 
 */
public class EventContent {
	private String name;

	private String url;

	private Rating rating;

	private FormattedTextBlock formattedTextBlock;

	private SearchFilter searchFilter;

	/**
	 * The first filter is kept as is; later ones are merged into it with addAll, so the first
	 * object passed is modified.
	 */
	public void addSearchFilter(SearchFilter filter) {
		if (searchFilter == null) {
			searchFilter = filter;
		} else {
			searchFilter.addAll(filter);
		}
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
		// Throws NullPointerException when no filter was ever added, even though getFilterCount
		// reports 0.
		return searchFilter.getSearchPair(index);
	}

	/**
	 * Gets a value from the EventContent's search filter.
	 * 
	 * @param type
	 *            The key of the value to retrieve.
	 * @return String Value from the SearchFilter with a key of <code>type</code>, or <code>null</code> if there is no filter.
	 */
	public String getFilter(String type) {
		return (searchFilter != null) ? searchFilter.getValue(type) : null;
	}

	/**
	 * Returns the number of search pairs in this EventContent object.
	 * 
	 * @return int The number of search pairs.
	 */
	public int getFilterCount() {
		return (searchFilter != null) ? searchFilter.getFilterCount() : 0;
	}

	/**
	 * Gets a formatted text block from the EventContent object.
	 * 
	 * @return FormattedTextBlock The formatted text block.
	 */
	public FormattedTextBlock getFormattedTextBlock() {
		return formattedTextBlock;
	}

	/**
	 * Gets a MPAA rating from the EventContent object.
	 * 
	 * @return String The MPAA rating.
	 */
	public String getMPAARating() {
		// Assumes a rating was set; use hasRating before calling this or getRatingStar.
		return rating.getMpaaRating();
	}

	/**
	 * Gets the name of the EventContent object.
	 * 
	 * @return String The name or <code>null</code> if not set.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the star rating.
	 * 
	 * @return int The star rating.
	 */
	public int getRatingStar() {
		return rating.getStar();
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Gets the Uniform Resource Locator(URL) of an information source for this event.
	 * 
	 * @return String The URL for the event, or <code>null</code> if not set.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Tells if a rating is present inside the EventContent object.
	 * 
	 * @return boolean Returns <code>true</code> if a rating is present; <code>false</code> otherwise.
	 */
	public boolean hasRating() {
		return (rating != null);
	}

	public void setFormattedTextBlock(FormattedTextBlock ftb) {
		this.formattedTextBlock = ftb;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public void setSearchFilter(SearchFilter filter) {
		this.searchFilter = filter;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
