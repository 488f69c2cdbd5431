/*
 * Result holder that stores fuel search information in the parent RequestBuilder slot and reads it
 * back cast to FuelSearchInformation.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;

public class FuelSearchResult extends RequestBuilder {

	private static final int CODE = 1003;

	public FuelSearchResult(FuelSearchInformation information) {
		super();
		setSearchInformation(information);
	}

	public FuelSearchInformation getInformation() {
		// Throws ClassCastException if some other kind of information was stored through the
		// parent's setter.
		return (FuelSearchInformation) getSearchInformation();
	}

	public void setInformation(FuelSearchInformation information) {
		setSearchInformation(information);
	}

	@Override
	public int getCode() {
		return CODE;
	}

}
