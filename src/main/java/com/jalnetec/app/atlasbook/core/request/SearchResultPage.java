/*
 * Result holder with the fixed code 1000 that keeps geocode information in its own field instead
 * of the parent RequestBuilder slot.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.geocode.GeocodeInformation;

public class SearchResultPage extends RequestBuilder {

	private static final int CODE = 1000;

	/**
	 * Holds whatever the constructor or setInformation last received, including null.
	 */
	private GeocodeInformation information;

	public SearchResultPage(GeocodeInformation information) {
		super();
		this.information = information;
	}

	public GeocodeInformation getInformation() {
		return information;
	}

	public void setInformation(GeocodeInformation information) {
		this.information = information;
	}

	@Override
	public int getCode() {
		return CODE;
	}
}
