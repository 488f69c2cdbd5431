/*
 * A button handler that closes dialog 12 and then calls redisplayDialog, in that order, whichever
 * button was pressed.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceDialogDismiss12Listener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceDialogDismiss12Listener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(12);
        activity.redisplayDialog();
    }
}
