/*
 * Uses dismiss rather than cancel, so this button does not trigger any cancel listener of the
 * dialog.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Dismisses the confirm dialog when no listener was given for its negative button.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
