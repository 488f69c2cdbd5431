/*
 * Dialog click listener for MsgBoxActivity that cancels the dialog on any button, running its
 * cancel listener if one is set.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class MsgBoxDismissListener implements DialogInterface.OnClickListener {
    final MsgBoxActivity activity;

    MsgBoxDismissListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
