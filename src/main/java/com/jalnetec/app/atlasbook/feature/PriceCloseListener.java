/*
 * A close button that resets the FeatureManager singleton's feature handler and then finishes the
 * price list activity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;

class PriceCloseListener implements View.OnClickListener {
    final BundlePriceListActivity activity;

    PriceCloseListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeatureManager.getInstance().clearFeatureHandler();
        activity.finish();
    }
}
