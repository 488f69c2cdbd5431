/*
 * Resets the request task when its progress dialog closes.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

/**
 * Tells the request task that its progress dialog has closed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RequestDialogTask owner;

    DialogDismissListener(RequestDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismiss, whether it comes from code, cancel, or the back key.
        owner.onReset();
    }
}
