/*
 * When the dialog is cancelled, empties the promotion code field and then ends the activity
 * through finishWithResult, in that order.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceCancelClearListener implements DialogInterface.OnCancelListener {
    final BundlePriceListActivity activity;

    PriceCancelClearListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.promotionKey.setText("");
        activity.finishWithResult();
    }
}
