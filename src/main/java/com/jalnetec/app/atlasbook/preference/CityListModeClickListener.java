/*
 * Any button of the dialog sets the radio pair to cellular, unchecking wifi before checking
 * cellular.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListModeClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.wifiOption.setChecked(false);
		activity.cellularOption.setChecked(true);
	}

	final CityListActivity activity;

	CityListModeClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
