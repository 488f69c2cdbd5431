/*
 * Sets up the unified map tile data manager and the shared NavigationConfig resource paths, and
 * keeps the tile source in sync. The constructor fills any empty paths, creates the data manager
 * from the device tile-cache profile and screen metrics, syncs it, then starts an
 * NbgmResourceCopier thread with this controller. The manager is created lazily, at most once per
 * controller, and getDataManager, prepareLayers and syncDataSource all go through it; syncing runs
 * only when a named feature is enabled.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jalnetec.app.atlasbook.config.TileCacheConfig;
import com.jalnetec.app.atlasbook.navigation.NavigationConfig;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.tile.unifiedmap.LayerInformationParameter;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class MapDataController {
    // Resource names and their bundled paths, index for index.
    static final String[] resourceNames = {"DroidSans.font", "DroidSans-Bold.font", "DroidSerif-Bold.font",
            "DroidSerif-Regular.font", "CAR_AVATAR_MODEL", "ARROW_AVATAR_MODEL", "SKY_MODEL", "SQUARE_FLAG_MODEL_2D",
            "SQUARE_FLAG_MODEL_3D", "TEXTURE/SQUARE_FLAG_TEX_2D_END", "TEXTURE/SQUARE_FLAG_TEX_2D_START",
            "TEXTURE/SQUARE_FLAG_TEX_3D_END", "TEXTURE/SQUARE_FLAG_TEX_3D_START", "TEXTURE/ARROW_AVATAR_TEX",
            "TEXTURE/CAR_AVATAR_TEX", "TEXTURE/SKY", "TEXTURE/NIGHT_SKY",};

    /**
     * Both arrays hold 17 entries; names under TEXTURE/ pair with paths that lack that folder, so
     * the prefix exists only on the name side.
     */
    static final String[] resourcePaths = {
            "data/nbgm_resource/DroidSans.font",
            "data/nbgm_resource/DroidSans-Bold.font",
            "data/nbgm_resource/DroidSerif-Bold.font",
            "data/nbgm_resource/DroidSerif-Regular.font",
            "data/nbgm_resource/CAR_AVATAR_MODEL",
            "data/nbgm_resource/ARROW_AVATAR_MODEL",
            "data/nbgm_resource/SKY_MODEL",
            "data/nbgm_resource/SQUARE_FLAG_MODEL_2D",
            "data/nbgm_resource/SQUARE_FLAG_MODEL_3D",
            "data/nbgm_resource/SQUARE_FLAG_TEX_2D_END",
            "data/nbgm_resource/SQUARE_FLAG_TEX_2D_START",
            "data/nbgm_resource/SQUARE_FLAG_TEX_3D_END",
            "data/nbgm_resource/SQUARE_FLAG_TEX_3D_START",
            "data/nbgm_resource/ARROW_AVATAR_TEX",
            "data/nbgm_resource/CAR_AVATAR_TEX",
            "data/nbgm_resource/SKY",
            "data/nbgm_resource/NIGHT_SKY",
    };

    Context context;

    private UnifiedmapDataManager dataManager;

    MapDataController(Context context) {
        // Keeping the application context rather than the passed one means the stored reference is
        // not tied to the lifetime of a single Activity.
        this.context = context.getApplicationContext();
        if (NavigationConfig.resourcePath == null ||
                NavigationConfig.resourcePath.length() == 0) {
            NavigationConfig.resourcePath = UiEngine.getInstance().getE2Helper().getSessionToken();
        }
        // The texture path is rebuilt on every construction by plain concatenation, so
        // resourcePath needs its trailing separator: a resourcePath of /x/ gives /x/TEXTURE/.
        NavigationConfig.resourceTexturePath = NavigationConfig.resourcePath + "TEXTURE/";

        if (NavigationConfig.filesPath == null ||
                NavigationConfig.filesPath.length() == 0) {
            NavigationConfig.filesPath = UiEngine.getInstance().getContext().getFilesDir() + "/";
        }
        NavigationConfig.filesTexturePath = NavigationConfig.filesPath + "TEXTURE/";

        // The data manager is created before the copier thread starts.
        ensureDataManager();
        startSyncThread();
    }

    // Wraps a deflate-compressed stream so that it is read inflated.
    InputStream inflateStream(InputStream source) {
        InflaterInputStream inflater = new InflaterInputStream(source);
        // Closing the returned stream also closes the inflater and the source under it.
        source = new DataInputStream(inflater);
        return source;
    }

    private void applyDisable3DLayers(boolean isEnable3D, LayerInformationParameter parameter) {
        int i = 0;
        if (parameter == null) {
            return;
        }
        String[] candidates = new String[2];
        // With isEnable3D false both conditions hold and two entries are collected; with it true,
        // each entry depends on its feature check.
        if (!(UiEngine.getInstance().getGjHelper().isFeatureEnabled("") && isEnable3D)) {
            candidates[i++] = "";
        }
        if (!UiEngine.getInstance().getGjHelper().isFeatureEnabled("") || !isEnable3D) {
            candidates[i++] = "";
        }
        // When nothing was collected, setDisable3DLayers is not called and the parameter keeps its
        // own default; otherwise the entries are copied into an array of exactly i elements.
        if (i > 0) {
            String[] disabledLayers = new String[i];
            for (int j = 0; j < i; j++) {
                disabledLayers[j] = candidates[j];
            }
            parameter.setDisable3DLayers(disabledLayers);
        }
    }

    private void ensureDataManager() {
        if (dataManager == null) {
            // createDataManager must assign dataManager before syncDataSource runs, because
            // syncDataSource calls getDataManager, which would otherwise come back here again.
            createDataManager();
            syncDataSource();
        }
    }

    private void createDataManager() {
        TileCacheConfig tileCacheConfig = UiEngine.getInstance().getBiHelper().getDeviceProfile();
        UnifiedmapParameters parameters = new UnifiedmapParameters();
        parameters.setRootDir(tileCacheConfig.getPath());

        parameters.setNbgmVersion(23);

        parameters.setTpsRequestLifeSpan(3600 * 1000L);
        parameters.setRetryTimes(3);
        for (int i = 0; i < tileCacheConfig.getLayerConfigs().length; i++) {
            parameters.addLayerConfig(tileCacheConfig.getLayerConfigs()[i]);
        }

        parameters.setFileMgr(UiEngine.getInstance().getPal().getFileFactory());

        parameters.setNbContext(UiEngine.getInstance().getNbContext());

        parameters.setConnHandler(new ApnConnectionHandler(UiEngine.getInstance().getContext().getApplicationContext(), true));

        // Screen size and density from the display metrics go into the parameters before
        // getInstance builds the manager from them.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        parameters.setScreenHeight(dm.heightPixels);
        parameters.setScreenWidth(dm.widthPixels);
        parameters.setScreenResolution(dm.densityDpi);

        dataManager = UnifiedmapDataManager.getInstance(parameters);
    }

    private void startSyncThread() {
        new NbgmResourceCopier(this).start();
    }

    public UnifiedmapDataManager getDataManager() {
        ensureDataManager();
        return dataManager;
    }

    public void prepareLayers(boolean is3D) {
        // Sync runs before the layer request, which uses the prefetch zoom level and base layers
        // from the same device profile that configured the manager.
        syncDataSource();
        TileCacheConfig tileCacheConfig = UiEngine.getInstance().getBiHelper().getDeviceProfile();
        LayerInformationParameter layerParameter = new LayerInformationParameter();
        layerParameter.setZoomLevel(tileCacheConfig.getPrefetchZoomLevel());
        layerParameter.setBaseLayers(tileCacheConfig.getBaseLayers());
        applyDisable3DLayers(is3D, layerParameter);
        getDataManager().prepareLayerInformation(layerParameter);
    }

    public void syncDataSource() {
        DebugLog.debug("", "syncDataSource!");
        // The engine is obtained here through UiEngine.initialize with the stored context rather
        // than getInstance; when the feature is off, no manager call is made at all.
        if (UiEngine.initialize(context).getGjHelper().isFeatureEnabled("NMAP")) {
            getDataManager().startSync();
        }
    }
}
