/*
 * A purchase tier that logs a line and then opens LicensePanelActivity. The context held by the
 * UiEngine singleton is used both to build the intent and to start it.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;

import com.jalnetec.app.atlasbook.LicensePanelActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

class BillingUpgradeHandler extends PurchaseHandler {
    final FeatureManager manager;

    BillingUpgradeHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        Logger.info(this, " V5 Billing style , feature defaultUpgradable");
        // The engine must already hold a context at this point; the same instance supplies it on
        // both lines.
        Intent intent = new Intent(UiEngine.getInstance().getContext(), LicensePanelActivity.class);
        UiEngine.getInstance().getContext().startActivity(intent);
    }
}
