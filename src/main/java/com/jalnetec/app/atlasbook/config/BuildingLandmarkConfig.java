/*
 * Reads the building-landmark tile cache settings from an "admin" element into a TileCacheConfig.
 * The constructor checks the root name, finds the first child named "3d-building-landmark-config"
 * and hands it to parseSettings. parseSettings fills in the storage path, the cache budget
 * multiplier, the prefetch settings and the per-layer budgets. If no such child exists,
 * getSettings returns null.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

import java.util.ArrayList;

public class BuildingLandmarkConfig {

    private TileCacheConfig settings;

    public BuildingLandmarkConfig(ConfigElement configElement) throws ErrorCodeException {
        if (!configElement.getName().equals("admin")) {
            // Error code 0 is thrown when the root element is not named "admin"; parse failures
            // below are wrapped with code 1 instead.
            throw new ErrorCodeException(0, this);
        }

        try {
            for (int i = 0; i < configElement.getElementCount(); i++) {
                ConfigElement child = configElement.getElement(i);
                if (child == null) {
                    continue;
                }
                String name = child.getName();
                // Only the first matching child is parsed, because the return skips any later
                // ones.
                if (name.trim().equalsIgnoreCase("3d-building-landmark-config")) {
                    parseSettings(child);
                    return;
                }
            }
        } catch (ConfigException e) {
            throw new ErrorCodeException(1, this, e);
        }
    }

    private void parseSettings(ConfigElement configElement) throws ConfigException {
        settings = new TileCacheConfig(this);

        ConfigElement workPath = configElement.getElement("work-path");
        // Any value other than the exact string "true" selects the configured path.
        boolean strorageInternal = workPath.getString("storage-internal").equals("true");
        if (!strorageInternal) {
            settings.setPath(workPath.getString("path"));
        } else {
            // Internal storage resolves to the app files directory with "/NBM/" appended.
            settings.setPath(UiEngine.getInstance().getContext().getFilesDir() + "/NBM/");
        }

        ConfigElement cacheConfigEle = configElement.getElement("cache-config");
        settings.setCacheBudgetMultiplier(cacheConfigEle.getFloat("cache-budget-multiplier"));

        ConfigElement prefetchConfigEle = configElement.getElement("prefetch-config");
        settings.setPrefetchWindow(prefetchConfigEle.getFloat("prefetch-window"));
        settings.setMinPrefetchWindow(prefetchConfigEle.getFloat("min-prefetch-window"));
        settings.setPrefetchZoomLevel(prefetchConfigEle.getInt("prefetch-zoomlevel"));

        ConfigElement supportedLayerEle = configElement.getElement("supported-layer-info");
        UnifiedmapParameters.LayerConfig[] layers = new UnifiedmapParameters.LayerConfig[supportedLayerEle.getElementCount()];
        ArrayList baseLayers = new ArrayList<String>();
        for(int i=0; i<supportedLayerEle.getElementCount(); ++i) {
            ConfigElement layerEle = supportedLayerEle.getElement(i);
            float budget = layerEle.getFloat("cache-budget");
            String name = layerEle.getString("name");
            // Only a base-layer value of 1 marks the layer as a base layer, and each base layer's
            // name is also kept in a separate list, in element order.
            boolean base = layerEle.getInt("base-layer") == 1;
            // The budget is multiplied by 1024 and truncated by the int cast, so 1.5 gives 1536
            // and 0.3 gives 307.
            layers[i] = new UnifiedmapParameters.LayerConfig(name, (int)(budget*1024));
            if(base) {
                baseLayers.add(name);
            }
        }
        settings.setLayerConfigs(layers);
        String[] baseLayersArray = new String[baseLayers.size()];
        baseLayers.toArray(baseLayersArray);
        settings.setBaseLayers(baseLayersArray);
    }

    public TileCacheConfig getSettings() {
        return settings;
    }
}
