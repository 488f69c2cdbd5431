/*
 * Gives access to vector map tiles and their property; tile flags are separate bits, so lock and
 * used can be combined with OR when passed to getTile.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataVectorTile;

import java.util.Hashtable;

public interface VectorMapInformation {
    public static final int TILE_FLAGS_NONE = 0;

    public static final int TILE_FLAGS_LOCK = 1 << 0;

    public static final int TILE_FLAGS_USED = 1 << 1;
    
    VectorMapProperty getProperty();
    
    DataVectorTile getTile(int row, int col, int z, boolean addToVM, int flags);
    
    Hashtable getTiles();
}
