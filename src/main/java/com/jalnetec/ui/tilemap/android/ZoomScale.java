package com.jalnetec.ui.tilemap.android;

/**
 * Holds zoom level and scale state.
 */
class ZoomScale {

    /** Current scale delta. */
    private float scaleDelta = 0;

    /** Cached scale parameter. */
    private float scaleFactor = 1.0f;

    /** Current zoom level. */
    private int zoomLevel;

    /**
     * Scale delta starts at 0, so the state starts out not scaling.
     */
    public ZoomScale(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Constructor.
     * 
     * @param zoomLevel
     *            Initial zoom level.
     * @param scaleDelta
     *            Initial scale delta.
     */
    public ZoomScale(int zoomLevel, float scaleDelta) {
        this.zoomLevel = zoomLevel;
        this.scaleDelta = scaleDelta;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setScaleDelta(float delta) {
        scaleDelta = delta;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Gets current scale delta.
     * 
     * @return Scale delta.
     */
    public float getScaleDelta() {
        return scaleDelta;
    }

    /**
     * Caches passed scale factor.
     * 
     * @param factor
     *            Scale factor to cache.
     */
    public void setScaleFactor(float factor) {
        scaleFactor = factor;
    }

    /**
     * Checks whether scale delta is enabled.
     * 
     * @return True if scale delta is not equal to zero (is enabled).
     */
    public boolean isScaling() {
        return (scaleDelta != 0);
    }

    public void resetScaleDelta() {
        scaleDelta = 0;
    }

    public void resetScaleFactor() {
        scaleFactor = 1.0f;
    }

    /**
     * Gets 1 plus the current scale delta, or if it's not active then the
     * cached scale factor.
     * 
     * @return Scale factor.
     */
    public float getScale() {
        // While a delta is set, the scale is 1 + delta, so a delta of 0.5 gives 1.5. The cached
        // factor applies only when the delta is 0.
        return isScaling() ? 1 + scaleDelta : scaleFactor;
    }

}
