/*
 * A button handler in the GPS enable dialog that dismisses the dialog and opens the system
 * location source settings screen.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final GpsEnableDialogRunnable owner;
	
	LocationSettingsClickListener(GpsEnableDialogRunnable owner) {
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no activity to launch from, the owner task is handed back to the host instead, so
        // startup goes on without the settings screen.
        if (owner.owner.activity != null)
            owner.owner.activity
                    .startActivity(new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        else
        	owner.owner.getContext().startTask(owner.owner);
    }
}
