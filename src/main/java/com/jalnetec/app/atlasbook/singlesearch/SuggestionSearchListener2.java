package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

/**
 * Tracks suggestion search status. Only statuses 4, 1 and 0 change the in-progress flag.
 */
class SuggestionSearchListener2 implements StatusCallback {
	final SingleSearchActivity activity;

	boolean searchInProgress;

	SuggestionSearchListener2(SingleSearchActivity activity) {
		this.activity = activity;
		searchInProgress = false;
	}

	public void handleStatus(int dialogID, int statusCode, Object[] param) {
		switch (statusCode) {
		case 4:
			Logger.info(this, "Suggestion search start");
			searchInProgress = true;
			break;
		case 1:
			Logger.info(this, "Suggestion search get result");
			searchInProgress = false;
			break;
		case 2:
			Logger.info(this, "Suggestion search in progress");
			break;
		// Error, time out (5) and status 6 hand the parameters to the UI thread and leave the flag
		// unchanged.
		case 3:
			Logger.info(this, "Suggestion search error");
			activity.runOnUiThread(new ResumeSearchRunnable(this,
					param));
			break;
		case 5:
			Logger.info(this, "Suggestion search time out");
			activity
					.runOnUiThread(new ResumeSearchTask(
							this, param));
			break;
		case 0:
			Logger.info(this, "Suggestion search canceled");
			activity.hideSpinner();
			searchInProgress = false;
			break;
		case 6:
			Logger.info(this, "Suggestion search get result");
			activity
					.runOnUiThread(new ResumeSearchAction(
							this, param));
			break;
		default:
			Logger.error(this, "Not handled status " + statusCode);
			break;
		}
	}

	public boolean getSearchInProgress() {
		return searchInProgress;
	}
}
