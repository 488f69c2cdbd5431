/*
 * Purchase handler whose action switches the main view to the map.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.UiUtilities;

class ResetDisplayAction extends PurchaseHandler {

    final FeatureManager owner;

    ResetDisplayAction(FeatureManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        UiUtilities.setMainViewToMap();
    }
}
