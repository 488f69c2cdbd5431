/*
 * Any button of the dialog sets the radio pair to wifi, unchecking cellular before checking wifi.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListWifiClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.cellularOption.setChecked(false);
		activity.wifiOption.setChecked(true);
	}

	final CityListActivity activity;

	CityListWifiClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
