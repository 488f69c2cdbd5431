/*
 * On click, opens the system location source settings screen for a result, which the activity
 * receives in onActivityResult with request code 5000.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final AlertDialogActivity activity;

	LocationSettingsListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), 5000);
	}
}
