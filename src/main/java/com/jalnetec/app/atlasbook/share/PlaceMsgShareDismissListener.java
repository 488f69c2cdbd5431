/*
 * Dialog button listener for PlaceMsgShareActivity whose click adds no action, so pressing the
 * button only triggers the dialog's own handling of that press.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * <code>PlaceMsgShareDismissListener</code>
 *
 */
class PlaceMsgShareDismissListener implements DialogInterface.OnClickListener {
    final PlaceMsgShareActivity activity;

    PlaceMsgShareDismissListener(PlaceMsgShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
