/*
 * Builds and shows the location prompt for the GPS check task: Yes opens the location settings,
 * while No and cancel remove the task from its host. The built dialog is stored on the task before
 * it is shown.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class GpsConfirmDialogRunnable implements java.lang.Runnable {
	final GpsCheckTask owner;

    /**
     * Constructor
     */
    GpsConfirmDialogRunnable(GpsCheckTask owner) {
    	this.owner = owner;
    }

	@Override
	public void run() {
        DialogBuilder2 builder = DialogFactory.createLocationDialog(owner.activity);
        
        builder.setItems(R.string.IDS_YES, new GpsPromptYesListener(this))
            .setNeutralButton(R.string.IDS_NO, new GpsPromptNoListener(this))
            .setOnCancelListener(new DialogCancelListener(this));

        owner.gpsSettingsDialog = builder.build();
        SafeDialogs.show(owner.gpsSettingsDialog);
	}
}
