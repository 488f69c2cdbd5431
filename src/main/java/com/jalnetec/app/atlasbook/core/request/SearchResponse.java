/*
 * Result holder with code 1016 that carries a text, an untyped list of results and a count, each
 * set independently.
 */
package com.jalnetec.app.atlasbook.core.request;

import java.util.ArrayList;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;

public class SearchResponse extends RequestBuilder {

	private String text;
	private ArrayList results;
	/**
	 * Set on its own and not derived from results, so it can differ from results.size().
	 */
	private int count;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	public void setCount(int count) {
		this.count = count;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setResults(ArrayList results) {
		this.results = results;
	}

	@Override
	public int getCode() {
		return 1016;
	}

	public ArrayList getResults() {
		return results;
	}

	public int getCount() {
		return count;
	}

	public String getText() {
		return text;
	}
}
