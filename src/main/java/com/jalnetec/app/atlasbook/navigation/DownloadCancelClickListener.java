/*
 * Dialog button handler that sets the activity's session id to -1, clears its dismissedByAction
 * flag, dispatches command 7015 through UiEngine with no arguments or callback, then finishes the
 * activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    final DownloadDialogActivity activity;

    DownloadCancelClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.sessionState.setSessionId(-1);
        // Cleared so that DownloadDialogDismissListener treats the closing dialog as one that
        // should finish the activity.
        this.activity.dismissedByAction = false;
        UiEngine.initialize(this.activity).dispatch(7015, null, null);
        this.activity.finish();
    }
}
