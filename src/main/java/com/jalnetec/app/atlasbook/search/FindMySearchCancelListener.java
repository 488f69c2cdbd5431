/*
 * Dialog button listener that dismisses the activity's dialog with id 0 without calling onConfirm,
 * unlike the confirm listener.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FindMySearchCancelListener implements DialogInterface.OnClickListener {
    private final FindMySearchActivity activity;

    FindMySearchCancelListener(FindMySearchActivity findMySearchActivity) {
        activity = findMySearchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(0);
    }
}
