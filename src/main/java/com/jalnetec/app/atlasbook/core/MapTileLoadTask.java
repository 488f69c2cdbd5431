/*
 * Timer task that rebuilds the tile manager's MapTileHandler. It first calls
 * MapTileHandler.setUrlNull, then gets a handler bound to the manager, a new APN connection
 * handler on the application context, and the engine's NB context.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;

import java.util.TimerTask;

class MapTileLoadTask extends TimerTask {
    final MapTileManager tileManager;
    final UiEngine app;

    MapTileLoadTask(MapTileManager tileManager, UiEngine app) {
        super();
        this.tileManager = tileManager;
        this.app = app;
    }

    public void run() {
        MapTileHandler.setUrlNull();
        // The result replaces tileManager.tileHandler directly, so code that reads the field after
        // run uses the new handler.
        this.tileManager.tileHandler = MapTileHandler.getHandler(this.tileManager,
                new ApnConnectionHandler(this.app.getContext().getApplicationContext(), true),
                this.app.getNbContext());
    }
}
