/*
 * On search ready, runs the box activity's default action with a CountrySearchTask wrapping this
 * callback.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class SearchBoxCallback implements SearchReadyHandler {

	final SingleSearchBox searchBox;

	SearchBoxCallback(SingleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	public void onSearchReady() {
		searchBox.activity.performDefaultAction(true,
				new CountrySearchTask(this));
	}

}
