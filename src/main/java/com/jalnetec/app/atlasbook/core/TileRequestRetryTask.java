/*
 * Timer task that logs a tile request error with the tile's map key and its recorded retry count,
 * then asks the tile manager to request tiles again with the saved parameters.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.TimerTask;

class TileRequestRetryTask extends TimerTask {
    final MapTileManager tileManager;
    final MapTile tile;
    final MapTileParameters parameters;

    TileRequestRetryTask(MapTileManager tileManager, MapTile tile, MapTileParameters parameters) {
        super();
        this.tileManager = tileManager;
        this.tile = tile;
        this.parameters = parameters;
    }

    public void run() {
        // The retry count is only read here, not incremented; a key with no entry logs as null.
        Logger.error("tilemap", "onRequestError " + this.tile.getMapKey() + ",times=" + this.tileManager.retryCounts.get(this.tile.getMapKey()));
        this.tileManager.requestTiles(this.parameters);
    }
}
