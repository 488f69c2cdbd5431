/*
 * Dialog button handler whose click does nothing. It keeps a reference to the license panel but
 * never reads it.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class LicensePanelNoopDialogListener implements DialogInterface.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelNoopDialogListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {}
}
