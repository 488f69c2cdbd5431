/*
 * Reply carrying an index and a count, with code 0, the same code SyncResponseHolder returns.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

public class NavProgressReply implements SearchRequestBase {
	private int index;
	private int count;

	/**
	 * Leaves count at 0; use the two-argument constructor or setCount when a total is known.
	 */
	public NavProgressReply(int index) {
		super();
		this.index = index;
	}

	public NavProgressReply(int index, int count) {
		super();
		this.index = index;
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCode() {
		return 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
