/*
 * Passes the index of the chosen row to the request that is waiting.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Hands the picked geocode result to the waiting request and closes the chooser.
 */
class GeocodeChoiceClickListener implements DialogInterface.OnClickListener {
    final GeocodeChooseActivity activity;

    GeocodeChoiceClickListener(GeocodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the callback runs, and its window is closed before the
        // activity ends.
        dialog.dismiss();
        // which is the list position of the tapped entry, and the callback treats it as an index
        // into its own results.
        UiEngine.getInstance().getApp2AppManager().getCallback().accept(which);
        activity.finish();
    }
}
