/*
 * A button handler that ends the price list activity with a cancelled result.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.content.DialogInterface;

class PriceDialogDismissListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceDialogDismissListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setResult has to come before finish() for the cancelled result to reach the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
