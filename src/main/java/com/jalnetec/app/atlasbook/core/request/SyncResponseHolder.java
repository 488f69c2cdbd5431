/*
 * Reply carrying a start index, an end index and an array of ids, with code 0.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

public class SyncResponseHolder implements SearchRequestBase {
	private int startIndex;
	private int endIndex;
	/**
	 * Null until setIds; the array is stored by reference, so later changes by the caller show
	 * through getIds.
	 */
	private Integer[] ids = null;

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setIds(Integer[] ids) {
		this.ids = ids;
	}

	public Integer[] getIds() {
		return ids;
	}

	@Override
	public int getCode() {
		// Returns 0, as LocationResult and NavProgressReply do.
		return 0;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

}
