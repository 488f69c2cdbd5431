/*
 * A status callback that acts on a STATUS_RESULT only while the map renderer is not yet ready. It
 * then posts a SelectionUpdateTask carrying the callback's arguments to the avatar map view, which
 * runs it on the UI thread.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.StatusCallback;

class TileMapEventListener implements StatusCallback {
    final AvatarTileMapView mapView;

    TileMapEventListener(AvatarTileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] arguments) {
        if (status == StatusCallback.STATUS_RESULT
                && !mapView.getTileMapView().getRenderer().isMapReady()) {
            // Post the update to the view on the UI thread.
            mapView.post(new SelectionUpdateTask(this, arguments));
        }
    }
}
