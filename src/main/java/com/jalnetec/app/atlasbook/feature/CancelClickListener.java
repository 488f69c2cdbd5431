/*
 * Dialog button handler for the message dialog of BundlePriceListActivity: it clears the pending
 * feature handler, so dismissAndFinish will not run it, then dismisses the dialog.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    CancelClickListener(BundlePriceListActivity bundlepricelistactivity) {
        this.activity = bundlepricelistactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        FeatureManager.getInstance().clearFeatureHandler();
        dialoginterface.dismiss();
    }
}
