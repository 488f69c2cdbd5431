/*
 * Builds and shows a dialog asking the user to enable GPS for better performance, with listeners
 * for Yes, No and cancel that each receive this runnable as their owner.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class GpsEnableDialogRunnable implements java.lang.Runnable {
	final GpsCheckTask owner;

    /**
     * Constructor
     */
    GpsEnableDialogRunnable(GpsCheckTask owner) {
    	this.owner = owner;
    }

	@Override
	public void run() {
        DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true);
        
        builder.setMessageRes(R.string.IDS_ENABLE_GPS_FOR_OPTIMAL_PERFORMANCE)
            .setItems(R.string.IDS_YES, new LocationSettingsClickListener(this))
            .setNeutralButton(R.string.IDS_NO, new DialogDismissClickListener(this))
            .setOnCancelListener(new DialogDismissCancelListener(this));
        // Stored on the owning task before it is shown, so the task keeps a reference to the
        // dialog it opened.
        owner.locationServicesDialog = builder.build();

        SafeDialogs.show(owner.locationServicesDialog);
	}
}
