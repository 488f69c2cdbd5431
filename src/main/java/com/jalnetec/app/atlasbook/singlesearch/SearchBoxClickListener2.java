/*
 * On click, triggers completion in the search box's text field, then clears its search parameter
 * provider by passing null.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class SearchBoxClickListener2 implements View.OnClickListener {

	final SingleSearchBox searchBox;

	SearchBoxClickListener2(SingleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	public void onClick(View view) {
		searchBox.searchText.performCompletion();
		searchBox.setSearchParamProvider((SearchItem) null);
	}

}
