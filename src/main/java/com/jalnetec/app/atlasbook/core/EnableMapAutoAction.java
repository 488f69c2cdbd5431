/*
 * Purchase handler whose action saves "map_auto" as the home setting, using the owner's
 * application context.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class EnableMapAutoAction extends PurchaseHandler {

    final FeatureManager owner;

    EnableMapAutoAction(FeatureManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        AppSettings appSettings = AppSettings.getInstance(owner.application.getContext());
        appSettings.setHome("map_auto");
    }
}
