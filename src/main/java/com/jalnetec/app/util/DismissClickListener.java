/*
 * Dismisses without cancelling, so the dialog's cancel listener does not run.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Dismisses the dialog its button belongs to.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
