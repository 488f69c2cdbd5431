/*
 * A button handler that starts promotion validation with a null code, so whatever is typed in the
 * field is not passed.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceDialogClearListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceDialogClearListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.validatePromotion((String) null);
    }
}
