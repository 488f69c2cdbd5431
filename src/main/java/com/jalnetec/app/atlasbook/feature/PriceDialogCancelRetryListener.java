/*
 * Cancelling this dialog does not end the flow; redisplayDialog is called so the activity can show
 * its dialog again.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceDialogCancelRetryListener implements DialogInterface.OnCancelListener {
    final BundlePriceListActivity activity;

    PriceDialogCancelRetryListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.redisplayDialog();
    }
}
