/*
 * A LinkedHashMap that evicts its eldest entry once an insert pushes the size above 256; with
 * default insertion order, that is the key inserted first.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.LinkedHashMap;
import java.util.Map;

class LruTileCache extends LinkedHashMap {
    final MapTileManager tileManager;
    /**
     * Parsed at construction, so creating the cache needs the UiEngine instance and a numeric
     * property 18.
     */
    private final int maxEntries = Integer.parseInt(UiEngine.getInstance().getClientConfig().getProperty(18));

    LruTileCache(MapTileManager tileManager) {
        super();
        this.tileManager = tileManager;
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 256;
    }
}
