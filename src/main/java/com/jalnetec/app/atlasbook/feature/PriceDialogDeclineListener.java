/*
 * A decline button that closes dialog 11 and marks the activity's result as cancelled.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.content.DialogInterface;

class PriceDialogDeclineListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceDialogDeclineListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(11);
        // Only the result is set here. The activity stays open, and the cancelled result is
        // delivered when it later finishes.
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
