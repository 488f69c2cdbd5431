package com.jalnetec.ui.tilemap.android;

import android.view.View;

// Replaces the avatar with an empty placeholder and hides the avatar view.
class ResetAvatarRunnable implements Runnable {
    /**
     * The map view whose avatar slot at child index 1 is reset.
     */
    final AvatarTileMapView avatarView;

    ResetAvatarRunnable(AvatarTileMapView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void run() {
        // remove the old avatarView.
        avatarView.removeViewAt(1);
        // Attach a new empty view as a placeholder.
        avatarView.addView(new View(avatarView.getContext()), 1);

        // The placeholder occupies index 1, so the call afterwards hides the avatar view in its
        // new state.
        avatarView.getAvatarView().setVisibility(View.GONE);
    }
}
