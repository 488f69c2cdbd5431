/*
 * A purchase tier that opens BundleListActivity filtered to the feature being run. It passes the
 * entry's name as filter_featureId and its argument array as filter_countrycode.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

class GbbUpgradeHandler extends PurchaseHandler {
    final FeatureManager manager;

    GbbUpgradeHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // This relies on FeatureEntry calling setHandler just before execute. Name and args come
        // from that entry, and args may be null.
        Logger.info(this, " GBB style , feature:" + getHandler().getName() + " defaultUpgradable");
        Intent intent = new Intent(UiEngine.getInstance().getContext(), BundleListActivity.class);
        intent.putExtra("filter_featureId", getHandler().getName());
        intent.putExtra("filter_countrycode", getHandler().getArgs());
        UiEngine.getInstance().getContext().startActivity(intent);
    }
}
