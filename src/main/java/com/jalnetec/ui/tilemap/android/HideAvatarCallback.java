/*
 * A HideCallback that, when run, sets the map view's avatar view to GONE, taking it out of both
 * layout and drawing.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

// Hides the avatar view.
class HideAvatarCallback implements HideCallback {
    final AvatarTileMapView avatarView;

    HideAvatarCallback(AvatarTileMapView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void run() {
        avatarView.getAvatarView().setVisibility(View.GONE);
    }
}
