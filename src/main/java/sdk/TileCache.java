/*
 * Declares a tile source with two lookups: a synchronous one that answers only from tiles already
 * held and returns null otherwise, and an asynchronous one that reports through a
 * TileCacheListener with either the content or an NBException.
 */
package sdk;

import com.jalnetec.nb.NBException;

/**
 * A tile manager of one layer: serves tiles it holds and loads the others for a listener.
 */
public interface TileCache {

    /**
     * Told when a tile asked for with getTile(TableProvider, TileCacheListener) is there or failed.
     */
    public interface TileCacheListener {
        public void onTileLoaded(TableProvider tileId, ContentSource content);

        public void onTileError(TableProvider tileId, NBException error);
    }

    /**
     * Returns the tile if it is held, else null.
     */
    public ContentSource getTile(TableProvider tileId);

    public void getTile(TableProvider tileId, TileCacheListener listener);
}
