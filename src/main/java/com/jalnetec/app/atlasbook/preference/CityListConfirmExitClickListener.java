/*
 * If a check was deferred, clears the flag and finishes the activity. Otherwise it leaves the
 * activity open and refreshes its storage information.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListConfirmExitClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		if (activity.deferredCheck) {
			activity.deferredCheck = false;
			activity.finish();
		} else {
			activity.updateStorageInfo();
		}
	}

	final CityListActivity activity;

	CityListConfirmExitClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
