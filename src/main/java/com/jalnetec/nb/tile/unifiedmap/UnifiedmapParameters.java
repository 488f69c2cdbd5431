/*
 * Mutable settings object handed to the unified map data manager, plus a table of per-layer
 * configs keyed by layer id. UnifiedmapDataManagerImpl reads the root directory, the file factory
 * and the connection handler from it; no setter checks its value.
 */
package com.jalnetec.nb.tile.unifiedmap;

import com.jalnetec.nb.NBContext;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.store.IFileFactory;

import java.util.Hashtable;

public class UnifiedmapParameters {
    private NBContext nbContext;
    private String language;
    private String rootDir;
    private IFileFactory fileMgr;
    private int screenWidth;
    private int screenHeight;
    private int screenResolution;
    private IConnectionHandler connHandler;
    /**
     * Defaults of 3, 5000 and 3600000 for the retry and lifespan settings apply until the setters
     * change them.
     */
    private int retryTimes = 3;
    private int retryDelay = 5000;
    private long tpsRequestLifeSpan = 3600000L;
    private int nbgmVersion = 0;
    /**
     * Public and keyed by layer id; adding a config whose id is already present replaces the
     * earlier one, and a null id throws NullPointerException because Hashtable rejects null keys.
     */
    public Hashtable layerConfigs = new Hashtable();

    public void addLayerConfig(LayerConfig layerConfig) {
        this.layerConfigs.put(layerConfig.layerId, layerConfig);
    }

    public IConnectionHandler getConnHandler() {
        return this.connHandler;
    }

    public IFileFactory getFileMgr() {
        return this.fileMgr;
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * Returns null for an unknown id; a null id throws NullPointerException.
     */
    public LayerConfig getLayerConfig(String layerId) {
        return (LayerConfig) this.layerConfigs.get(layerId);
    }

    public NBContext getNbContext() {
        return this.nbContext;
    }

    public int getNbgmVersion() {
        return this.nbgmVersion;
    }

    public int getRetryDelay() {
        return this.retryDelay;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public String getRootDir() {
        return this.rootDir;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenResolution() {
        return this.screenResolution;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public long getTpsRequestLifeSpan() {
        return this.tpsRequestLifeSpan;
    }

    public boolean hasLayer(String layerId) {
        return this.layerConfigs.containsKey(layerId);
    }

    public void setConnHandler(IConnectionHandler connHandler) {
        this.connHandler = connHandler;
    }

    public void setFileMgr(IFileFactory fileMgr) {
        this.fileMgr = fileMgr;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNbContext(NBContext nbContext) {
        this.nbContext = nbContext;
    }

    public void setNbgmVersion(int nbgmVersion) {
        this.nbgmVersion = nbgmVersion;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTpsRequestLifeSpan(long tpsRequestLifeSpan) {
        this.tpsRequestLifeSpan = tpsRequestLifeSpan;
    }

    /**
     * Per-layer entry pairing a layer id with a cache budget; its fields are public and mutable,
     * so changing layerId after adding does not move the entry in the table.
     */
    public static class LayerConfig {
        public int cacheBudget;
        public String layerId;

        public LayerConfig(String layerId, int cacheBudget) {
            this.layerId = layerId;
            this.cacheBudget = cacheBudget;
        }
    }

}
