/*
 * Removes dialog 1 from the query listener's activity, then schedules a PrivacyRetryRunnable on
 * the main looper to run 50 milliseconds later.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;

class RemoveDialogTask implements Runnable {
	final EnhancedDataQueryListener	owner;

	RemoveDialogTask(EnhancedDataQueryListener o) {
		owner = o;
	}

	@Override
	public void run() {
		owner.activity.removeDialog(1);
		new Handler(owner.activity.getMainLooper()).postDelayed(
				new PrivacyRetryRunnable(this), 50);
	}
}
