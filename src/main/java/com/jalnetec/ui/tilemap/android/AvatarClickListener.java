package com.jalnetec.ui.tilemap.android;

import android.view.View;

/**
 * Passes clicks on the avatar to the AvatarTileMapView for its selected item.
 */
class AvatarClickListener implements View.OnClickListener {
    /**
     * The map view whose selected item receives the avatar clicks.
     */
    final AvatarTileMapView avatarView;

    AvatarClickListener(AvatarTileMapView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View v) {
        // A click with nothing selected is ignored.
        if (avatarView.selected != null) {
            avatarView.onAvatarSelected(avatarView.selected);
        }
    }
};
