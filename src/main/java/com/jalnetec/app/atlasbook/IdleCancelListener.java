/*
 * Cancel listener that dismisses the dialog, shows the request-cancelled toast and then dispatches
 * event 70006 through the UiEngine singleton with null arguments. These steps run in that order on
 * each cancel.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class IdleCancelListener implements DialogInterface.OnCancelListener {
    final BlankIdleActivity activity;

    IdleCancelListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        Utilities.showToastText(this.activity, this.activity.getString(R.string.IDS_REQUEST_CANCELED));
        UiEngine.getInstance().dispatch(70006, null, null);
    }
}
