/*
 * Camera callback that refreshes the owner's map view after every camera update and then posts the
 * owner's pending action, if one is flagged, to the UI thread.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import com.jalnetec.ui.nav.android.camera.CameraCallback;

class DeferredUpdateListener implements CameraCallback {
    final NavScreenManager owner;

    DeferredUpdateListener(NavScreenManager owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdated() {
        this.owner.mainActivity.refreshMapView();
        if (this.owner.actionPending) {
            this.owner.mainActivity.runOnUiThread(this.owner.pendingAction);
            // Clearing the flag after posting makes each setting of it run the action once.
            this.owner.actionPending = false;
        }
    }
}
