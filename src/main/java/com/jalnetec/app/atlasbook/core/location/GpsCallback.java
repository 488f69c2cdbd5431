package com.jalnetec.app.atlasbook.core.location;

/**
 * Receives the result of a {@link GpsStateChecker} check.
 */
public interface GpsCallback {
    /**
     * GPS is enabled.
     */
    void onGpsEnabled();
    
    /**
     * GPS is disabled.
     */
    void onGpsDisabled();
}
