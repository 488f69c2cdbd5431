/*
 * Extends the event search description with a byte search source, a search type, a send-GPS flag
 * that starts true, and a filter; it can copy or print all of them.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public class SearchRequest2 extends EventSearchRequest {
	/**
	 * Separate from the inherited String source; getSource and getSearchSource read different
	 * fields.
	 */
	private byte source;
	private int searchType;
	private boolean needSendGps = true;
	private SearchFilter filter;

	public SearchFilter getFilter() {
		return filter;
	}

	public void setSearchSource(byte source) {
		this.source = source;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	/**
	 * Overloads rather than overrides the parent copyTo, so a call through an EventSearchRequest
	 * reference runs the parent version and skips these four fields.
	 */
	public void copyTo(SearchRequest2 target) {
		super.copyTo(target);
		target.setSearchSource(getSearchSource());
		target.setSearchType(getSearchType());
		target.setNeedSendGps(isNeedSendGps());
		target.setFilter(getFilter());
	}

	public void setFilter(SearchFilter filter) {
		this.filter = filter;
	}

	public void setNeedSendGps(boolean needSendGps) {
		this.needSendGps = needSendGps;
	}

	public boolean isNeedSendGps() {
		return needSendGps;
	}

	public int getSearchType() {
		return searchType;
	}

	public byte getSearchSource() {
		return source;
	}

	@Override
	public String toString() {
		// A fresh instance prints as
		// keyWord:null,lat:-999.0,lon:-999.0,searchType:0,searchSource:0,...,needSendGPS:true;
		// each filter pair appends its key and value, and a null filter appends none.
		StringBuffer req = new StringBuffer();
		req.append("keyWord:" + getKeyWord());
		req.append(",lat:" + getLatitude());
		req.append(",lon:" + getLongitude());
		req.append(",searchType:" + searchType);
		req.append(",searchSource:" + source);
		req.append(",isUseCurrentGPS:" + isUseCurrentGps());
		req.append(",needSendGPS:" + needSendGps);
		if (filter != null) {
			for (int i = 0; i < filter.getFilterCount(); i++) {
				Pair pair = filter.getSearchPair(i);
				req.append(",pairKey:" + pair.getKey());
				req.append(",pairValue:" + pair.getValue());
			}
		}
		return req.toString();
	}
}
