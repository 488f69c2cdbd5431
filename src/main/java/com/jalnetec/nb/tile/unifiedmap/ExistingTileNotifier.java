/*
 * Deferred callback that reports an already stored tile to a TileCache listener:
 * TileManagerImpl.getTile hands it to the dispatcher, and execute then calls onTileLoaded with the
 * saved id and content.
 */
package com.jalnetec.nb.tile.unifiedmap;

import sdk.ContentSource;
import sdk.TableProvider;
import sdk.TileCache;
import sdk.ValueHolder;

class ExistingTileNotifier
        extends ValueHolder {
    final ContentSource tile;
    final TileCache.TileCacheListener callback;
    final TableProvider tileId;
    final TileManagerImpl tileManager;

    ExistingTileNotifier(TileManagerImpl tileManager, TileCache.TileCacheListener tileListener, TableProvider tileId, ContentSource content) {
        this.tileManager = tileManager;
        this.callback = tileListener;
        this.tileId = tileId;
        this.tile = content;
    }

    public void execute() {
        this.callback.onTileLoaded(this.tileId, this.tile);
    }
}
