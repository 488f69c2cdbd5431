/*
 * Dialog button handler that ends the license panel with result 0 (RESULT_CANCELED), whichever
 * button was pressed.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class LicensePanelCancelListener implements DialogInterface.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelCancelListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.setResult(0);
        activity.finish();
    }
}
