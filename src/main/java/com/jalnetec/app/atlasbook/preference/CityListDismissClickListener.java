/*
 * Any button of the dialog dismisses the activity's managed dialog 8, which the done button shows
 * when no city is selected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListDismissClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(8);
	}

	final CityListActivity activity;

	CityListDismissClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
