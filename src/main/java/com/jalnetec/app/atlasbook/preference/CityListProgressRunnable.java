/*
 * When run, shows managed dialog 3927450 through the activity's showDialogSafely.
 */
package com.jalnetec.app.atlasbook.preference;

class CityListProgressRunnable implements Runnable {
	public void run() {
		activity.showDialogSafely(3927450);
	}

	final CityListActivity activity;

	CityListProgressRunnable(CityListActivity activity) {
		this.activity = activity;
	}
}
