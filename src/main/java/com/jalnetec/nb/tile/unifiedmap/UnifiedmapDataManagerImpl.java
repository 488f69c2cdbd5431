/*
 * Coordinates a layer rendering store with a tile map service that lives for one layer setup. The
 * constructor creates the store and subscribes to lifecycle events; prepareLayerInformation builds
 * a LayerManager, endLayerInformation starts it and drops the reference, and prefetch and tile
 * lookup work only while one is held.
 */
package com.jalnetec.nb.tile.unifiedmap;

import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.data.QuadrangleBoundingBox;

import java.util.Hashtable;

import sdk.DebugLog;
import sdk.LayerManager;
import sdk.LayerRenderingStore;
import sdk.NBInternal;
import sdk.RequestConfig;
import sdk.TileMapService;
import sdk.UnifiedMapManager;

public class UnifiedmapDataManagerImpl
        extends UnifiedmapDataManagerInternal
        implements GlobalLifeCycleListener {
    protected static final String moduleName = "[UMDM] ";
    protected UnifiedmapParameters configManagerParam;
    protected LayerRenderingStore configManager;
    /**
     * Non-null only between prepareLayerInformation and endLayerInformation; methods that need it
     * log or return null when it is absent.
     */
    protected TileMapService layerManager;

    protected UnifiedmapDataManagerImpl() {
    }

    protected UnifiedmapDataManagerImpl(UnifiedmapParameters configParameter) {
        this.configManagerParam = configParameter;
        // Registers itself for lifecycle events until destroy.
        this.configManager = new UnifiedMapManager(configParameter);
        NBInternal.getInstance().addLifeCycleListener(this);
    }

    private void logInfo(Object info) {
        DebugLog.logUnifiedMapInfo("[UMDM] " + info);
    }

    private void logWarning(Object info) {
        DebugLog.logUnifiedMapError("[UMDM] " + info);
    }

    private void logDebug(Object info) {
        DebugLog.logUnifiedMapWarning("[UMDM] " + info);
    }

    /**
     * After destroy the store is null, so the material, rendering-information and sync methods
     * throw NullPointerException; destroy also ends any held LayerManager and unregisters the
     * lifecycle listener.
     */
    public void destroy() {
        if (this.configManager != null) {
            this.configManager = null;
        }
        this.endLayerInformation();
        NBInternal.getInstance().removeLifeCycleListener(this);
    }

    /**
     * Without a held LayerManager this only logs.
     */
    public void endLayerInformation() {
        if (this.layerManager == null) {
            this.logDebug("LayerManager is null when call endLayerInformation");
        } else {
            this.layerManager.start();
            this.layerManager = null;
        }
    }

    /**
     * Returns the store's name as the day material; getNightMaterial likewise returns its id.
     */
    public String getDayMaterial() {
        return this.configManager.getName();
    }

    public Hashtable getLayerRenderingInformation() {
        return this.configManager.getAll();
    }

    public String getNightMaterial() {
        return this.configManager.getId();
    }

    /**
     * Event code 2 clears the store and deletes the root directory on disk; event code 1 runs
     * destroy, which also unregisters this listener; any other code only logs.
     */
    public void onLifeCycleEvent(short lifeCycleEvent) {
        this.logInfo("onLifeCycleEvent begin");
        if (lifeCycleEvent == 2) {
            this.configManager.clear();
            this.configManagerParam.getFileMgr().deleteDir(this.configManagerParam.getRootDir(), null);
        } else if (lifeCycleEvent == 1) {
            this.destroy();
        }
        this.logInfo("onLifeCycleEvent end");
    }

    public void prefetchActiveTiles(QuadrangleBoundingBox[] boxes, byte mode) {
        if (this.layerManager != null) {
            this.layerManager.setBoundingBoxes(boxes, mode);
        } else {
            this.logWarning("LayerManager is null when prefetchActiveTiles.");
        }
    }

    /**
     * Any held LayerManager is ended, and so started, before a new one is built, so only one is
     * held at a time; the config carries the reset listener, this store, the connection handler
     * and the layer lists from layerInfo.
     */
    public void prepareLayerInformation(LayerInformationParameter layerInfo) {
        if (this.layerManager != null) {
            this.logDebug("LayerManager is not null when call prepareLayerInformation");
            this.endLayerInformation();
        }
        RequestConfig rc = new RequestConfig();
        rc.setStateListener(layerInfo.getNbgmResetListener());
        rc.setHandler(this.configManager);
        rc.setConnectionHandler(this.configManagerParam.getConnHandler());
        rc.setTimeout(layerInfo.getZoomLevel());
        rc.setHostNames(layerInfo.getDisable3DLayers());
        rc.setAltHostNames(layerInfo.getBaseLayers());
        // The end call above leaves layerManager null, so a new LayerManager is always built here.
        if (this.layerManager == null) {
            this.layerManager = new LayerManager(rc);
        }
    }

    /**
     * The no-argument form clears the store's listener; the overload below sets the given one.
     */
    public void startSync() {
        this.configManager.setListener(null);
    }

    public void startSync(LayerRenderingStore.LayerListener listener) {
        this.configManager.setListener(listener);
    }

    /**
     * Returns null rather than an empty array when no LayerManager is held.
     */
    public MapConfiguration[] tileToPath(int[][] tiles) {
        return this.layerManager != null ? this.layerManager.getMapConfigurations(tiles) : null;
    }
}
