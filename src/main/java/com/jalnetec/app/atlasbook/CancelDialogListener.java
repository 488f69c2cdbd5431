/*
 * Dialog button listener that keeps the shortcut activity it was built for, yet its onClick body
 * is empty, so a click runs no code here.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShortcutCreateActivity activity;

    CancelDialogListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
