/*
 * Starts a sync status request covering the recents and favorites collections, with a SyncManager
 * carrying the request code and listener as its callback, and lets callers cancel it or ask
 * whether it is still running.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusParameters;
import com.jalnetec.app.util.DebugLog;

public class FavoritesSyncController {

    UiEngine appServices = null;

    SyncHandler syncHandler;

    private SyncStatusHandler statusHandler;

    public FavoritesSyncController(UiEngine engine) {
        appServices = engine;
    }

    public void requestFavoritesStatus(int requestCode, Object[] args, StatusCallback listener) {

        // A new call replaces statusHandler without cancelling the earlier one here.
        statusHandler = SyncStatusHandler.getHandler(new SyncManager(this, requestCode, listener), appServices.getNbContext());

        statusHandler.startRequest(new SyncStatusParameters(new String[]{
                "recents", "favorites"
        }));

    }

    public void cancelRequests(int requestCode, Object[] args, StatusCallback listener) {

        if (statusHandler != null && statusHandler.isRequestInProgress()) {
            DebugLog.debug(this, "cancel Request status");
            statusHandler.cancelRequest();
        }

        if (syncHandler != null && syncHandler.isRequestInProgress()) {
            DebugLog.debug(this, "cancel Request sync");
            syncHandler.cancelRequest();
        }
    }

    /**
     * Only ever writes TRUE into args[0], so the caller must pass a non-empty array preset to its
     * default; the logged value is whatever args[0] then holds.
     */
    public void hasRequestInProgress(int requestCode, Object[] args, StatusCallback listener) {

        if (statusHandler != null && statusHandler.isRequestInProgress()) {
            args[0] = Boolean.TRUE;
        }
        DebugLog.info(this, "[SynvFavAndRecController][hasRequestInProgress], has auto sync request in progress? " + args[0]);
    }
}
