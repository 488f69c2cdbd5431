/*
 * When the dialog is cancelled, dispatches UI event 90002 with no arguments; this listener does
 * not finish the activity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class PriceDialogCancelPurchaseListener implements DialogInterface.OnCancelListener {
    final BundlePriceListActivity activity;

    PriceDialogCancelPurchaseListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the existing engine instance from getInstance(), not initialize(activity).
        UiEngine.getInstance().dispatch(90002, (Object[]) null,
                 null);
    }
}
