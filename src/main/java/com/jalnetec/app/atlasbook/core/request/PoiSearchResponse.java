/*
 * Result holder with the fixed code 1017 that stores POI search information in the parent
 * RequestBuilder slot and reads it back by casting.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.poi.POISearchInformation;

public class PoiSearchResponse extends RequestBuilder {

	public POISearchInformation getPoiInformation() {
		return (POISearchInformation) getSearchInformation();
	}

	public void setInformation(POISearchInformation information) {
		setSearchInformation(information);
	}

	@Override
	public int getCode() {
		return 1017;
	}
}
