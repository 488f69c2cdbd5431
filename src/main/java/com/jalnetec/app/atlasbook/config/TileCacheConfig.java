/*
 * Holds the building-landmark tile cache settings filled in by
 * BuildingLandmarkConfig.parseSettings: storage path, prefetch window sizes and zoom level, cache
 * budget multiplier, layer configs and base layer names. Numbers stay 0 and references stay null
 * until their setters run.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

public class TileCacheConfig {

    private String path;
    private float prefetchWindow;
    private float minPrefetchWindow;
    private int prefetchZoomLevel;
    private float cacheBudgetMultiplier;
    private UnifiedmapParameters.LayerConfig[] layerConfigs;
    private String[] baseLayers;

    /**
     * The BuildingLandmarkConfig that created this object.
     */
    final BuildingLandmarkConfig parent;

    public TileCacheConfig(BuildingLandmarkConfig d) {
        parent = d;
    }

    public float getPrefetchWindow() {
        return prefetchWindow;
    }

    public void setPrefetchWindow(float w) {
        prefetchWindow = w;
    }

    public void setPrefetchZoomLevel(int z) {
        prefetchZoomLevel = z;
    }

    public void setPath(String p) {
        path = p;
    }

    /**
     * Both array setters store the given reference and the getters return it, so a change to an
     * array is seen by every holder of it.
     */
    public void setLayerConfigs(UnifiedmapParameters.LayerConfig[] configs) {
        layerConfigs = configs;
    }

    public void setBaseLayers(String[] layers) {
        baseLayers = layers;
    }

    public float getMinPrefetchWindow() {
        return minPrefetchWindow;
    }

    public void setMinPrefetchWindow(float minPrefetchWindow) {
        this.minPrefetchWindow = minPrefetchWindow;
    }

    public int getPrefetchZoomLevel() {
        return prefetchZoomLevel;
    }

    public void setCacheBudgetMultiplier(float cacheBudgetMultiplier) {
        this.cacheBudgetMultiplier = cacheBudgetMultiplier;
    }

    public float getCacheBudgetMultiplier() {
        return cacheBudgetMultiplier;
    }

    public String getPath() {
        return path;
    }

    public UnifiedmapParameters.LayerConfig[] getLayerConfigs() {
        return layerConfigs;
    }

    public String[] getBaseLayers() {
        return baseLayers;
    }
}
