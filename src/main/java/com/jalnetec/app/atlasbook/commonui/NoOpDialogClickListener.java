/*
 * A placeholder handler that lets the error dialog have an OK button.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

/**
 * OK on the network error dialog; the dialog closes by itself and nothing else happens.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Kept but not read in onClick.
     */
    final RequestDialogTask owner;

    NoOpDialogClickListener(RequestDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
