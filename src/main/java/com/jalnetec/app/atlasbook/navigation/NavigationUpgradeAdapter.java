/*
 * PurchaseHandler whose execute step opens BundleListActivity from the UiEngine context, filtered
 * to the current handler: the handler's name becomes the filter_featureId extra and its args
 * become the filter_countrycode extra.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.DebugLog;

class NavigationUpgradeAdapter extends PurchaseHandler {
    final NavigationMainActivity activity;

    NavigationUpgradeAdapter(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        DebugLog.info(this, " GBB style , feature:" + getHandler().getName() + " custom upgradable callback");
        Intent upgradeIntent = new Intent(UiEngine.getInstance().getContext(), BundleListActivity.class);
        upgradeIntent.putExtra("filter_featureId", getHandler().getName());
        upgradeIntent.putExtra("filter_countrycode", getHandler().getArgs());
        // No new-task flag is added to the intent, so this relies on the UiEngine context being
        // one that can start an activity directly.
        UiEngine.getInstance().getContext().startActivity(upgradeIntent);
    }
}
