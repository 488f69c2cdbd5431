package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.TimerTask;

class TileRequestRetryTask extends TimerTask {
    final MapTileManager tileMapController;
    final MapTile tile;
    final MapTileParameters state;

    TileRequestRetryTask(MapTileManager tileMapManager, MapTile celltower, MapTileParameters parameters) {
        super();
        this.tileMapController = tileMapManager;
        this.tile = celltower;
        this.state = parameters;
    }

    /**
     * The retry count is only logged here and is not changed; the whole parameter set is requested
     * again, not just this tile.
     */
    public void run() {
        Logger.error("tilemap", "onRequestError " + this.tile.getMapKey() + ",times=" + this.tileMapController.retryCounts.get(this.tile.getMapKey()));
        this.tileMapController.requestTiles(this.state);
    }
}
