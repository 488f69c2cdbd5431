/*
 * Deferred purchase-completion action: dismissAndFinish calls execute on the current handler once.
 * A FeatureEntry may be attached and read back.
 */
package com.jalnetec.app.atlasbook.feature;

public abstract class PurchaseHandler {

    private FeatureEntry handler;

    /** Must be implemented in subclasses */
    public abstract void execute();

    public void setHandler(FeatureEntry h) {
        handler = h;

    }

    public FeatureEntry getHandler() {
        return handler;
    }
}
