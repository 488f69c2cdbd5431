/*
 * Handles the chooser being dismissed without a choice.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Cancelling the chooser cancels the waiting request and closes the activity.
 */
class GeocodeCancelListener implements DialogInterface.OnCancelListener {
    final GeocodeChooseActivity activity;

    GeocodeCancelListener(GeocodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The waiting request is cancelled before the activity finishes, so it never stays pending
        // after the chooser has gone.
        UiEngine.getInstance().getApp2AppManager().cancelRequest();
        activity.finish();
    }
}
