/*
 * Closes the request dialog's back key over to its owning task.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the request's progress dialog cancels the request; other keys pass through.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final RequestDialogTask owner;

    BackKeyListener(RequestDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false lets the dialog treat every other key in its usual way.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The task's answer decides whether the key is consumed; true stops the dialog's own back
        // handling.
        return owner.cancelRequest();
    }
}
