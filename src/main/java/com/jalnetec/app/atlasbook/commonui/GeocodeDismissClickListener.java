/*
 * Routes the Cancel button into the chooser's cancel path.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

/**
 * The Cancel button acts like cancelling the chooser.
 */
class GeocodeDismissClickListener implements DialogInterface.OnClickListener {
    final GeocodeChooseActivity activity;

    GeocodeDismissClickListener(GeocodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This uses cancel() rather than dismiss(), so the dialog's cancel listener runs and the
        // request is cancelled as well.
        dialog.cancel();
    }
}
