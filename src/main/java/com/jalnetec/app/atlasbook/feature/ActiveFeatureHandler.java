/*
 * A purchase tier whose execute only asks the shared FeatureManager to show its not-available
 * message in a dialog.
 */
package com.jalnetec.app.atlasbook.feature;

class ActiveFeatureHandler extends PurchaseHandler {
    final FeatureManager manager;

    ActiveFeatureHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        manager.showNotAvailableInDialog();
    }
}
