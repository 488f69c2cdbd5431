/*
 * A purchase tier that logs the expiry and then asks the shared FeatureManager to show its
 * not-available dialog.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.log.Logger;

class GbbExpiredHandler extends PurchaseHandler {
    final FeatureManager manager;

    GbbExpiredHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        Logger.info(this, " GBB style , feature expired");
        manager.showNotAvailableDialog();
    }
}
