package com.jalnetec.nb.maptile;

import java.util.Vector;

/**
 * MapTileParameters hold the parameters to be passed to the 
 * MapTileHandler to get MapTiles.
 */
public class MapTileParameters {

    /**
     * Final reference, but the Vector stays mutable through addRequestTile and getRequestTiles.
     */
    private final Vector requestTiles = new Vector();
    /**
     * Fixed at construction; the no-argument constructor sets it to false.
     */
    private final boolean fastCacheOnly;

    /**
     * Default constructor. It creates a map tile parameter with an empty
     * vector for maptiles to put into.
     */
    public MapTileParameters() {
        this(false);
    }

    /**
     * Create a map tile parameters with an initial fastCacheOnly parameter.
     * 
     * @param fastCacheOnly true to use cached versions of maptiles only.
     */
    public MapTileParameters(boolean fastCacheOnly) {
        this.fastCacheOnly = fastCacheOnly;
    }
    
    /**
     * Add a MapTile object to the list of tiles to be fetched.
     * @param requestTile MapTile object.
     */    
    public void addRequestTile(MapTile requestTile) {
        // Accepts null and duplicates; each call appends.
        requestTiles.addElement(requestTile);
    }

    /**
     * Get the tiles to be fetched.
     * @return requested tiles, which are in the form of the Vector.
     */
    public Vector getRequestTiles() {
        // Returns the live Vector, so callers can change the request list directly.
        return this.requestTiles;
    }
    
    /**
     * Indicates whether this MapTileParameters requests cached tiles only.
     * <p>
     * The default for this is <code>false</code>.
     * @return the fastCacheOnly value given at construction.
     */
    public boolean isFastCacheOnly() {
        return fastCacheOnly;
    }
}
