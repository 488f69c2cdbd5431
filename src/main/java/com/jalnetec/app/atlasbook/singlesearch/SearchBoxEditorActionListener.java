/*
 * Turns an IME Done or Search action, or an Enter key event, into a click on the search box's more
 * button.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchBoxEditorActionListener implements TextView.OnEditorActionListener {

	final SingleSearchBox searchBox;

	SearchBoxEditorActionListener(SingleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchBox.moreButton.performClick();
		} else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			searchBox.moreButton.performClick();
		}

		// Returns true even when nothing was clicked, so every editor action counts as handled.
		return true;
	}

}
