/*
 * Shows dialog 63103 on the activity held by the privacy request status listener.
 */
package com.jalnetec.app.atlasbook.preference;

class CityListTaskRunnable implements Runnable {
	public void run() {
		holder.activity.showDialogSafely(63103);
	}

	final PrivacyRequestStatusListener holder;

	CityListTaskRunnable(PrivacyRequestStatusListener holder) {
		this.holder = holder;
	}
}
