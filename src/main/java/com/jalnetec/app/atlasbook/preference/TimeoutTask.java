/*
 * Handles a request timeout on the fileset download screen. It closes a showing progress dialog,
 * stores a timed-out NBException as lastException and shows dialog 2. Unlike ErrorTask, it leaves
 * stopped and the wait dialog untouched.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class TimeoutTask implements Runnable {
	final FilesetDownloadListener	owner;

	TimeoutTask(FilesetDownloadListener o) {
		owner = o;
	}

	@Override
	public void run() {
		if (owner.activity.progressDialog != null
				&& owner.activity.progressDialog.isShowing()) {

			owner.activity
					.dismissDialog(1);
		}
		Logger.debug(this, "time out get call back");
		owner.activity.lastException = new NBException(
				NBException.NE_REQUEST_TIMEDOUT);
		owner.activity
				.showDialog(2);
	}
}
