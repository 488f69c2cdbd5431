/*
 * Starts speech recognition in the box's mode on click, notifying any ASR listener first;
 * searchInProgress blocks a second start, and nothing here clears it.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class SearchBoxStartListener implements View.OnClickListener {

	final SingleSearchBox searchBox;

	SearchBoxStartListener(SingleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	public void onClick(View view) {

		// start speech recognition only once
		if (!searchBox.searchInProgress) {
			searchBox.searchInProgress = true;
			if (searchBox.asrListener != null) {
				searchBox.asrListener.onSearchStarted();
			}

			searchBox.activity.startSpeechRecognition(searchBox.mode);
		}

	}

}
