/*
 * When the dialog is canceled, unchecks the cellular option and checks the wifi option, putting
 * the radio pair back to wifi.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListModeCancelListener implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		activity.cellularOption.setChecked(false);
		activity.wifiOption.setChecked(true);
	}

	final CityListActivity activity;

	CityListModeCancelListener(CityListActivity activity) {
		this.activity = activity;
	}
}
