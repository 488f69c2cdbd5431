/*
 * Sends an empty message 100 to the activity's UI handler on any dialog button.
 * CityListMessageHandler treats 100 as uninstalling the city at savedIndex.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListHandlerClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.uiHandler.sendEmptyMessage(100);
	}

	final CityListActivity activity;

	CityListHandlerClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
