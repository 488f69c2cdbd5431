/*
 * Binds a named feature, with optional string arguments, to a set of PurchaseHandler tiers and
 * runs the chosen tier on request. Each run method first hands this entry to its handler through
 * setHandler and only then calls execute. That order lets a handler read the entry's name and
 * arguments while it runs. The enabled flag affects only runTertiary, which then also publishes
 * the alternate handler into AppStateHolder.featureManager.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.AppStateHolder;

/**
 * Feature entry with multiple handler tiers.
 * Execution tiers: primary, secondary, tertiary, quaternary, fallback.
 * Use {@link #configure} or {@link #configureWithAlternate} to set handlers.
 */
public class FeatureEntry {

    private final String name;
    private PurchaseHandler primaryHandler;
    private PurchaseHandler secondaryHandler;
    private PurchaseHandler tertiaryHandler;
    private PurchaseHandler quaternaryHandler;
    /**
     * Set only by configureWithAlternate; configure leaves it as it was, which is null on a new
     * entry.
     */
    private PurchaseHandler alternateHandler;
    private PurchaseHandler fallbackHandler;
    /**
     * Null when the entry is built with the name-only constructor, so handlers that read getArgs()
     * then get null.
     */
    private String[] args;
    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;

    FeatureEntry(String featureName) {
        this.name = featureName;
    }

    FeatureEntry(String featureName, String[] featureArgs) {
        this.name = featureName;
        this.args = featureArgs;
    }

    /**
     * Throws NullPointerException if this tier was never configured, because all handler fields
     * start out null. The same holds for every run method.
     */
    public void runPrimary() {
        primaryHandler.setHandler(this);
        primaryHandler.execute();
    }

    /**
     * Sets the primary, secondary, tertiary, quaternary and fallback handlers.
     */
    void configure(PurchaseHandler gbbHandler, PurchaseHandler billingHandler,
                   PurchaseHandler v5Handler, PurchaseHandler fourGHandler,
                   PurchaseHandler disabledHandler) {
        this.primaryHandler = gbbHandler;
        this.secondaryHandler = billingHandler;
        this.tertiaryHandler = v5Handler;
        this.quaternaryHandler = fourGHandler;
        this.fallbackHandler = disabledHandler;
    }

    /**
     * Like {@link #configure}, also setting the alternate handler that is stored
     * when the tertiary tier runs while enabled.
     */
    void configureWithAlternate(PurchaseHandler gbbHandler, PurchaseHandler billingHandler,
                                PurchaseHandler v5Handler, PurchaseHandler fourGHandler,
                                PurchaseHandler fourGAltHandler, PurchaseHandler disabledHandler) {
        this.primaryHandler = gbbHandler;
        this.secondaryHandler = billingHandler;
        this.tertiaryHandler = v5Handler;
        this.quaternaryHandler = fourGHandler;
        this.alternateHandler = fourGAltHandler;
        this.fallbackHandler = disabledHandler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void runSecondary() {
        secondaryHandler.setHandler(this);
        secondaryHandler.execute();
    }

    /**
     * When enabled, the alternate handler is stored in shared state before the tertiary handler
     * runs, so it is already in place for anything execute triggers. If only configure was used,
     * the stored value is null.
     */
    public void runTertiary() {
        if (enabled) {
            AppStateHolder.featureManager = alternateHandler;
        }
        tertiaryHandler.setHandler(this);
        tertiaryHandler.execute();
    }

    public void runQuaternary() {
        quaternaryHandler.setHandler(this);
        quaternaryHandler.execute();
    }

    public void runFallback() {
        fallbackHandler.setHandler(this);
        fallbackHandler.execute();
    }

    public String getName() {
        return name;
    }

    public String[] getArgs() {
        return args;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
