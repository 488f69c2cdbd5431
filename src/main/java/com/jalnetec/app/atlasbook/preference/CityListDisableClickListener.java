/*
 * On any dialog button, calls setDontShowEcmDesc(false) on the app settings for this activity,
 * then finishes the city list activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class CityListDisableClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance(activity).setDontShowEcmDesc(false);
		activity.finish();
	}

	final CityListActivity activity;

	CityListDisableClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
