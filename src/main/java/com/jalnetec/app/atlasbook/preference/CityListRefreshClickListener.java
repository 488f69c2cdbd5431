/*
 * Any button of the dialog makes the city list activity recompute its storage information, and
 * nothing else.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListRefreshClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.updateStorageInfo();
	}

	final CityListActivity activity;

	CityListRefreshClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
