/*
 * PurchaseHandler whose execute logs the feature name and then opens the bundle list on
 * BlankIdleActivity. If getHandler() returns null, the log line throws before the bundle list
 * opens.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.log.Logger;

class IdleUpgradeTask extends PurchaseHandler {
    final BlankIdleActivity activity;

    IdleUpgradeTask(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        Logger.info(this, " GBB style , feature:" + this.getHandler().getName() + " defaultUpgradable");
        this.activity.openBundleList();
    }
}
