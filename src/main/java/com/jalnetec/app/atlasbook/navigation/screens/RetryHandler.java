/*
 * Runs a once-per-second countdown in the retry dialog. scheduleRetry posts a message. Each
 * handled message either rewrites the dialog text with the remaining seconds and posts itself
 * again after one second, or dismisses the dialog and sets the fix stage to
 * REQUESTING_CURRENT_FIX.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class RetryHandler extends Handler {
	final NavigationDialogs controller;
	RetryHandler(NavigationDialogs controller) {
		super();
		this.controller = controller;
	}

	public void scheduleRetry(long delay) {
		sendMessageDelayed(obtainMessage(0), delay);
	}

	@Override
	public void handleMessage(Message msg) {
		// A null dialog ends the loop quietly, because no further message is queued.
		if (controller.retryDialog == null) {
			return;
		}
		
		if (controller.hasRetriesLeft()) {
			// decrement the countDown and send message again
			int count = controller.navActivity.getNavHandler()
				.getRetrySeconds();

			// (re-)set the message
			controller.retryDialog.setMessage(controller.navActivity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
					+ Utilities.formatMessage(controller.navActivity, R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS,
							new Object[] { Integer.valueOf(count) }));

			// decrement the counter and queue the next message
			controller.navActivity.getNavHandler().setRetrySeconds(count - 1);
			// Re-posting is what keeps the countdown going.
			scheduleRetry(1000);
		} else {
			// otherwise dismiss the retry dialog
			controller.retryDialog.dismiss();
			controller.navActivity.getNavController().setStage(FixRequestState.REQUESTING_CURRENT_FIX);
		}
	}
}
