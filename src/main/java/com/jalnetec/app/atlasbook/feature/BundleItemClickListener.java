/*
 * Starts a purchase for the tapped row. The adapter position is passed straight to purchaseBundle
 * as the index, with false as the second argument.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;
import android.widget.AdapterView;

class BundleItemClickListener implements AdapterView.OnItemClickListener {
    final BundleListActivity activity;

    BundleItemClickListener(BundleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.purchaseBundle(position, false);
    }
}
