/*
 * Dismisses without running any handler and without triggering the dialog's cancel listener.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * The negative button of the alert dialog shown with handlers: the dialog goes.
 */
class HandlerDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
