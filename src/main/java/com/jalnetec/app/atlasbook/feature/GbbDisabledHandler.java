/*
 * A purchase tier that only writes an info log line; execute does nothing else, and the stored
 * manager is not used.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.log.Logger;

class GbbDisabledHandler extends PurchaseHandler {
    final FeatureManager manager;

    GbbDisabledHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        Logger.info(this, " GBB style , feature disable");
    }
}
