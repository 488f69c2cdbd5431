/*
 * Builder for traffic searches that stores its TrafficSearchInformation in RequestBuilder's
 * search-information slot and casts it back on read. getCode always returns 1014. flags defaults
 * to 0, and its setter returns this for chaining.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;

public class TrafficSearchRequest extends RequestBuilder {

	private int flags;

	public TrafficSearchRequest(TrafficSearchInformation information) {
		super();
		setSearchInformation((SearchInformation) information);
	}

	public int getFlags() {
		return flags;
	}

	public TrafficSearchRequest setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	public void setInformation(TrafficSearchInformation information) {
		setSearchInformation((SearchInformation) information);
	}

	public TrafficSearchInformation getInformation() {
		return (TrafficSearchInformation) getSearchInformation();
	}

	@Override
	public int getCode() {
		return 1014;
	}

}
