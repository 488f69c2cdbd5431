/*
 * Creates a TileManagerImpl for a tile type, backing it with a TileStore rooted at the
 * PARA_KEY_STORE_ROOT init parameter; the same table then supplies the manager's own settings.
 */
package com.jalnetec.nb.tile.unifiedmap;

import java.util.Hashtable;

import sdk.ContentTemplates;
import sdk.TileCache;
import sdk.TileManagerFactory;
import sdk.TileStore;

public class TileManagerFactoryImpl
        implements TileManagerFactory {
    private static final float DEFAULT_SCALE = 0.25f;

    public TileCache getTileManager(ContentTemplates tileType, Hashtable initParameters) {
        // String.valueOf turns a missing root entry into the text "null" rather than a null path.
        TileStore tileStore = new TileStore(100, String.valueOf(initParameters.get("PARA_KEY_STORE_ROOT")));
        return new TileManagerImpl(tileType, initParameters, tileStore);
    }
}
