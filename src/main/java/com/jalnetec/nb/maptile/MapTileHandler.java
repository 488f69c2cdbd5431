package com.jalnetec.nb.maptile;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.pal.network.IConnectionHandler;

import java.util.Vector;

import sdk.MapTileHandlerImpl;

/**
 * <p>This class implements mechanisms for managing requests to obtain 
 * <code>MapTiles</code>.</p>
 * 
 * <p>The simplest use of this class is to create an instance and then call
 * <code>startRequest</code> with a <code>MapTileParameters</code> instance
 * containing a <code>MapTile</code>.</p>
 * 
 * <p>Results are reported to the registered <code>MapTileListener</code>.</p>
 */
public abstract class MapTileHandler implements NBHandler {

    /**
     * Protected so instances come from getHandler or a subclass.
     */
    protected MapTileHandler() {
    }

     /**
     * Factory method to obtain a handler.
     * @param maptilelistener The object to receive call-backs from the 
     * SDK after this calls <code>startRequest</code>.
     * @param connectionChecker <code>IConnectionHandler</code> instance used
     * by the handler.
     * @param context The <code>NBContext</code> to use for this handler.
     */
    public static MapTileHandler getHandler(MapTileListener maptilelistener,
            IConnectionHandler connectionChecker, NBContext context) {
        return new MapTileHandlerImpl(maptilelistener, connectionChecker,
                context);
    }

    /**
     * Clears the URL held by the handler implementation.
     */
    public static void setUrlNull() {
        MapTileHandlerImpl.setUrlNull();
    }

    /**
     * Checks to see if a given set of map tiles are in cache.
     * @param mapTileCheckList list of <code>MapTile</code> or inherited classes
     * that you wish to check that are accessible from the cache
     * @return true if all the maptiles are in the cache, false otherwise.
     */
    public abstract boolean areTilesCached(Vector mapTileCheckList);

    /**
     * Clears this handler.
     * 
     * @param clearTileQueue clears the tile queue for this handler only.
     */
    public abstract void clear(boolean clearTileQueue);

    /**
     * Gets a tile from the cache, if it exists.
     * 
     * @param mapTile tile to get.
     * @return the tile object.
     */
    public abstract Object getTile(MapTile mapTile);

    /**
     * Stores a tile in the cache.
     * 
     * @param tile The MapTile data object.
     * @param tileObj the tile object to store.
     */
    public abstract void putTile(MapTile tile, Object tileObj);

    /**
     * Removes a tile from the cache, if it is in there.
     * @param mapTile the map tile to remove from the cache.
     * @return true if the tile was removed, false otherwise.
     */
    public abstract boolean removeTile(MapTile mapTile);
    
    /**
     * Resets the URL for the map tile types.
     */
    public abstract void resetUrl();
    
    /**
     * Starts the process of obtaining tiles given the <code>MapTile</code>
     * objects in the parameters.
     * @param parameters contains the details of tile(s) to request.
     * @return a Vector with the tile(s).
     * 
     * @throws NBException with an error code and error condition string.
     */
    public abstract Vector startRequest(MapTileParameters parameters) throws NBException;
}
