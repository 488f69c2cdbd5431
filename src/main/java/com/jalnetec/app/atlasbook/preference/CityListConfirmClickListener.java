/*
 * On any dialog button, saves the connection option only if a check was deferred, then finishes
 * the city list activity either way.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		if (activity.deferredCheck) {
			activity.saveConnectOption();
		}
		activity.finish();
	}

	final CityListActivity activity;

	CityListConfirmClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
