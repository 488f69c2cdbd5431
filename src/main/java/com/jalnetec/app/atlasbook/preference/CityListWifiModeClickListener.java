/*
 * Switches the radio pair to wifi and asks for confirmation with dialog 104, unless connection
 * option 0 is already in effect.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

class CityListWifiModeClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		if (activity.connectionOption != 0) {
			activity.cellularOption.setChecked(false);
			activity.wifiOption.setChecked(true);
			activity.showDialog(104);
		}
	}

	final CityListActivity activity;

	CityListWifiModeClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
