/*
 * Extends the public data manager contract with tile prefetch for bounding boxes and a sync start
 * that takes a layer listener.
 */
package com.jalnetec.nb.tile.unifiedmap;

import com.jalnetec.nb.data.QuadrangleBoundingBox;

import sdk.LayerRenderingStore;

public abstract class UnifiedmapDataManagerInternal
        extends UnifiedmapDataManager {
    public abstract void prefetchActiveTiles(QuadrangleBoundingBox[] boxes, byte mode);

    public abstract void startSync(LayerRenderingStore.LayerListener listener);
}
