/*
 * Receives scale updates and, when the avatar map view's child at index 1 is a GPSAvatarView,
 * makes that child visible and passes the scale value to it as its heading.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

import com.jalnetec.app.atlasbook.core.ScaleListener;

class AvatarAnimationListener implements ScaleListener {
    final AvatarTileMapView avatarView;

    AvatarAnimationListener(AvatarTileMapView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void setScale(float scale) {
        // Index 1 can hold a plain placeholder View, so the type is checked first.
        if (avatarView.getChildAt(1) instanceof GPSAvatarView) {
            avatarView.getChildAt(1).setVisibility(View.VISIBLE);
            ((GPSAvatarView)avatarView.getChildAt(1)).setHeading(scale);
        }
    }
}
