/*
 * When the dialog is canceled, returns the radio pair to cellular by unchecking wifi and checking
 * cellular.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListRevertCancelListener implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		activity.wifiOption.setChecked(false);
		activity.cellularOption.setChecked(true);
	}

	final CityListActivity activity;

	CityListRevertCancelListener(CityListActivity activity) {
		this.activity = activity;
	}
}
