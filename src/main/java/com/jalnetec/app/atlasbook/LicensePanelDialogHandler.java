/*
 * Handler that calls showDialog with each message's what value, so posting message n asks the
 * panel to show dialog n.
 */
package com.jalnetec.app.atlasbook;

import android.os.Handler;
import android.os.Message;

class LicensePanelDialogHandler extends Handler {

    final LicensePanelActivity activity;

    LicensePanelDialogHandler(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.showDialog(message.what);
    }
}
