/*
 * A purchase tier whose execute does nothing, for a slot that must run without any effect.
 */
package com.jalnetec.app.atlasbook.feature;

final class NoOpFeatureHandler extends PurchaseHandler {
    @Override
    public void execute() {}
}
