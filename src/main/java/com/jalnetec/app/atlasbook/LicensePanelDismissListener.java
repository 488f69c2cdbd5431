/*
 * Dialog button handler that calls cancel() on its dialog, so the dialog's cancel listener runs,
 * if one is set.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class LicensePanelDismissListener implements DialogInterface.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelDismissListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
