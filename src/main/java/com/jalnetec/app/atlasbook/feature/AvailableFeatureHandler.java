/*
 * A purchase tier whose execute only asks the shared FeatureManager to show its not-available
 * message in a dialog.
 */
package com.jalnetec.app.atlasbook.feature;

class AvailableFeatureHandler extends PurchaseHandler {
    final FeatureManager manager;

    AvailableFeatureHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        manager.showNotAvailableInDialog();
    }
}
