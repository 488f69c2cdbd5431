/*
 * Calls cancel rather than dismiss, so the dialog's cancel listener runs before it closes.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Cancels the dialog its button belongs to.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
