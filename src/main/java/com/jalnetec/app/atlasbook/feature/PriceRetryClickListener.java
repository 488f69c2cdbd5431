/*
 * A dialog button handler with no logic of its own: each click goes straight to the activity's
 * dismissAndFinish, whatever button index arrives.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceRetryClickListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceRetryClickListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissAndFinish();
    }
}
