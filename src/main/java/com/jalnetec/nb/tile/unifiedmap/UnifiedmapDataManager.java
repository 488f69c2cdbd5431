/*
 * Public face of the unified map data layer; getInstance builds a new UnifiedmapDataManagerImpl on
 * every call, and the abstract methods cover layer setup and teardown, materials, rendering
 * information, sync and tile-to-file lookup.
 */
package com.jalnetec.nb.tile.unifiedmap;

import java.util.Hashtable;

public abstract class UnifiedmapDataManager {
    public static UnifiedmapDataManager getInstance(UnifiedmapParameters configParameter) {
        return new UnifiedmapDataManagerImpl(configParameter);
    }

    public abstract void destroy();

    public abstract void endLayerInformation();

    public abstract String getDayMaterial();

    public abstract Hashtable getLayerRenderingInformation();

    public abstract String getNightMaterial();

    public abstract void prepareLayerInformation(LayerInformationParameter layerInfo);

    public abstract void startSync();

    public abstract MapConfiguration[] tileToPath(int[][] tiles);
}
