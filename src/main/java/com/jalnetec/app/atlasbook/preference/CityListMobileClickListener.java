/*
 * Switches the radio pair to cellular and asks for confirmation with dialog 103, unless the
 * connection option is already 1.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

class CityListMobileClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		if (activity.connectionOption != 1) {
			activity.wifiOption.setChecked(false);
			activity.cellularOption.setChecked(true);
			activity.showDialog(103);
		}
	}

	final CityListActivity activity;

	CityListMobileClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
