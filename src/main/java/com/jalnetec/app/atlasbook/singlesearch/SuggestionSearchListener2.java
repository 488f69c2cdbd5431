/*
 * Tracks a suggestion search through status callbacks. searchInProgress becomes true on start and
 * false on completion or cancellation, and getSearchInProgress reports it. Error, timeout and
 * result statuses each post a different runnable, carrying the callback parameters, to the
 * activity's UI thread. Cancellation also hides the activity's spinner.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

class SuggestionSearchListener2 implements StatusCallback {
	final SingleSearchActivity activity;

	boolean searchInProgress;

	SuggestionSearchListener2(SingleSearchActivity activity) {
		this.activity = activity;
		searchInProgress = false;
	}

	public void handleStatus(int dialogID, int statusCode, Object[] param) {
		switch (statusCode) {
		case StatusCallback.STATUS_START:
			Logger.info(this, "Suggestion search start");
			searchInProgress = true;
			break;
		case StatusCallback.STATUS_COMPLETE:
			Logger.info(this, "Suggestion search get result");
			searchInProgress = false;
			break;
		case StatusCallback.STATUS_PROGRESS:
			Logger.info(this, "Suggestion search in progress");
			break;
		// The error, timeout and result branches leave searchInProgress unchanged here.
		case StatusCallback.STATUS_ERROR:
			Logger.info(this, "Suggestion search error");
			activity.runOnUiThread(new ResumeSearchRunnable(this,
					param));
			break;
		case StatusCallback.STATUS_TIMEOUT:
			Logger.info(this, "Suggestion search time out");
			activity
					.runOnUiThread(new ResumeSearchTask(
							this, param));
			break;
		case StatusCallback.STATUS_CANCELLED:
			Logger.info(this, "Suggestion search canceled");
			activity.hideSpinner();
			searchInProgress = false;
			break;
		case StatusCallback.STATUS_RESULT:
			Logger.info(this, "Suggestion search get result");
			activity
					.runOnUiThread(new ResumeSearchAction(
							this, param));
			break;
		// Unknown status codes are only logged, with no state change.
		default:
			Logger.error(this, "Not handled status " + statusCode);
			break;
		}
	}

	public boolean getSearchInProgress() {
		return searchInProgress;
	}
}
