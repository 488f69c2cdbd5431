/*
 * Cancelling the dialog, for example with the back key, ends the activity through finishWithResult
 * rather than a plain finish.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceDialogCancelListener implements DialogInterface.OnCancelListener {
    final BundlePriceListActivity activity;

    PriceDialogCancelListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult();
    }
}
