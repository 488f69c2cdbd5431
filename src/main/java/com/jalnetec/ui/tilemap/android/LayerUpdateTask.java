/*
 * Runnable that holds the arguments for one round of tile-layer work and runs that work later. The
 * steps run in this order: balance the tile requests, report a partial load if needed, reset the
 * requests, then add neighbor tiles from the queue. The tiles vector is kept by reference, so its
 * size is read when run executes.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

class LayerUpdateTask implements Runnable {
    final TileLayer layer;

    final int level;

    final MapTileParameters tileParams;

    final Vector tiles;

    final Vector tileKeys;

    final boolean hadTiles;

    final boolean fullRefresh;

    final int expectedSize;

    final List pending;

    final LinkedList queue;

    LayerUpdateTask(TileLayer layer, int level, MapTileParameters tileParams,
            Vector tiles, Vector tileKeys, boolean hadTiles,
            boolean fullRefresh, int expectedSize, List pending,
            LinkedList queue) {
        this.layer = layer;
        this.level = level;
        this.tileParams = tileParams;
        this.tiles = tiles;
        this.tileKeys = tileKeys;
        this.hadTiles = hadTiles;
        this.fullRefresh = fullRefresh;
        this.expectedSize = expectedSize;
        this.pending = pending;
        this.queue = queue;
    }

    public void run() {
        this.layer.balanceRequests(this.level, this.tileParams, this.tiles,
                this.tileKeys);
        // A partial load is reported only when tiles existed before, this was a full refresh, and
        // the count differs: 9 tiles against an expected 12 calls notifyLoaded with 9.
        if (this.hadTiles && this.fullRefresh
                && this.tiles.size() != this.expectedSize) {
            this.layer.notifyLoaded(this.pending, this.tiles.size());
        }
        this.layer.resetTileRequests();
        this.layer.addNeighborTiles(this.tileParams, this.queue);
    }
}
