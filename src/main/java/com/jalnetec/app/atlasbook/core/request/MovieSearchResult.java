/*
 * Result holder with the fixed code 1005 that stores event search information in the parent
 * RequestBuilder slot, plus an enabled flag that starts false.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.event.EventSearchInformation;

public class MovieSearchResult extends RequestBuilder {
	private static final int CODE = 1005;
	private boolean enabled = false;

	public MovieSearchResult(EventSearchInformation information) {
		super();
		setSearchInformation(information);
	}

	/**
	 * Returns this, so a result can be built and enabled in one expression.
	 */
	public MovieSearchResult setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public void setInformation(EventSearchInformation information) {
		setSearchInformation(information);
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public EventSearchInformation getEventInformation() {
		// The cast throws ClassCastException if other information was stored through the parent
		// setter.
		return (EventSearchInformation) getSearchInformation();
	}

}
