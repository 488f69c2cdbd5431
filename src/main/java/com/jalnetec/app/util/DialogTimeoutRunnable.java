/*
 * Checks isShowing first, so a dialog that is already closed is not dismissed a second time.
 */
package com.jalnetec.app.util;

import android.app.Dialog;

/**
 * Dismisses the alert dialog when its time is up, if it is still showing.
 */
class DialogTimeoutRunnable implements Runnable {
    private final Dialog dialog;

    DialogTimeoutRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
