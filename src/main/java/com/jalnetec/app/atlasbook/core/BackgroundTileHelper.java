/*
 * Tracks which map tiles are still downloading, keyed by map key, and reports when none are left.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.maptile.MapTile;

import java.util.ArrayList;
import java.util.List;

public class BackgroundTileHelper {
    private List pendingKeys = new ArrayList();
    private boolean allDownloaded = false;

    /**
     * Adding a key twice has no effect, so the key is counted once.
     */
    final void addPending(MapTile mapTile) {
        if (!pendingKeys.contains(mapTile.getMapKey())) {
            pendingKeys.add(mapTile.getMapKey());
        }
    }

    /**
     * Returns true once the pending list is empty. The allDownloaded flag is never cleared here,
     * so it stays true even if tiles are added later.
     */
    final boolean onTileDownloaded(MapTile mapTile) {
        pendingKeys.remove(mapTile.getMapKey());
        if (pendingKeys.isEmpty()) {
            allDownloaded = true;
        }
        Logger.info("BackgroundTileHelper", "onMapTileDownloaded " + allDownloaded);
        return pendingKeys.isEmpty();
    }

    public boolean isAllDownloaded() {
        return allDownloaded;
    }

}
