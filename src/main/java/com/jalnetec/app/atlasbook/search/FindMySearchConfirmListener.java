/*
 * Dialog button listener that dismisses dialog 0 and then calls onConfirm, so the dialog is gone
 * before the confirmed action runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FindMySearchConfirmListener implements DialogInterface.OnClickListener {
    private final FindMySearchActivity activity;

    FindMySearchConfirmListener(FindMySearchActivity findMySearchActivity) {
        activity = findMySearchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(0);
        activity.onConfirm();
    }
}
