/*
 * Finishes the city list activity on any button of the dialog, ignoring which button was pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListExitClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final CityListActivity activity;

	CityListExitClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
