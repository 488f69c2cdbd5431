/*
 * Finishes the city list activity when any button of the dialog is clicked, whichever one it is.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListCloseClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final CityListActivity activity;

	CityListCloseClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
