/*
 * Dialog click listener for MsgBoxActivity that cancels the clicked dialog on any button, which
 * also runs the dialog's cancel listener if one is set.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * <code>MsgBoxCancelListener</code>
 *
 */

class MsgBoxCancelListener implements DialogInterface.OnClickListener {
    final MsgBoxActivity activity;

    MsgBoxCancelListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
