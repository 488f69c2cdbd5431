/*
 * When the dialog is canceled, dismisses the activity's managed dialog 8, which the done button
 * shows when no city is selected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListDismissCancelListener implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog(8);
	}

	final CityListActivity activity;

	CityListDismissCancelListener(CityListActivity activity) {
		this.activity = activity;
	}
}
