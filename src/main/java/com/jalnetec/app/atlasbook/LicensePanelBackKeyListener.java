/*
 * Watches keys on a license panel dialog. When the back key (code 4) goes down (action 0), it
 * dispatches request 0xea63 through UiEngine with no data and no callback. It returns false, so
 * the dialog still handles the key itself.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class LicensePanelBackKeyListener implements android.content.DialogInterface.OnKeyListener {

    final LicensePanelActivity activity;

    LicensePanelBackKeyListener(LicensePanelActivity licensepanelactivity) {
        this.activity = licensepanelactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        if (i == 4 && keyevent.getAction() == 0) {
            UiEngine.getInstance()
                    .dispatch(0xea63, null, null);
        }
        return false;
    }
}
