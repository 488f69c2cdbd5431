/*
 * A dialog button handler with no logic of its own: each click goes straight to the activity's
 * dismissAndFinish, whatever button index arrives.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceRetryAltListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceRetryAltListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissAndFinish();
    }
}
