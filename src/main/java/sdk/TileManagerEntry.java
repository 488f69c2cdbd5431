/*
 * Bundles the settings of one layer in final fields that the package-private constructor fixes, so
 * an entry cannot change after it is made. Only classes in the sdk package can build or read it.
 */
package sdk;

/**
 * One layer of the LayerManager: its tile manager with the download priority, layer id, LAM index,
 * store path, and whether every tile of it is prefetched.
 */
class TileManagerEntry {
    final TileCache tileManager;
    final int priority;
    final String layerId;
    final int type;
    final String storePath;
    final boolean prefetchAll;

    TileManagerEntry(TileCache tileManager, int priority, String layerId, int type, String storePath,
            boolean prefetchAll) {
        this.tileManager = tileManager;
        this.priority = priority;
        this.layerId = layerId;
        this.type = type;
        this.storePath = storePath;
        this.prefetchAll = prefetchAll;
    }
}
