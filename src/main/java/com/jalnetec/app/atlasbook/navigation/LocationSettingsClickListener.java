/*
 * Opens the system location source settings screen from a dialog button, starting it for a result
 * with request code 5000, which the activity's result callback receives back.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {

	final DownloadDialogActivity activity;

	LocationSettingsClickListener(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(myIntent, 5000);
	}
}
