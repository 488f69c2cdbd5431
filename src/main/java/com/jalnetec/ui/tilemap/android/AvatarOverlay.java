package com.jalnetec.ui.tilemap.android;

import android.graphics.Canvas;

/**
 * BubbleOverlay which draws a GPSAvatarView.
 * Only an accuracy circle will ever be drawn.
 */
public class AvatarOverlay extends BubbleOverlay {

    /**
     * Stays null until setAvatar is called, and while it is null nothing is drawn.
     */
    private GPSAvatarView avatar = null;

    public AvatarOverlay(TileMapView owner) {
        super(owner);
    }

    @Override
    protected void setActive(boolean active) {
        // Any change of active state drops the avatar, so setAvatar must be called again
        // afterwards.
        avatar = null;
    }

    // Nothing to update.
    @Override
    protected void onLayerUpdate(MapOverlayItem layerUpdateResult, TileMapView viewInfo) {}

    @Override
    protected void drawContent(Canvas canvas, TileMapView viewInfo) {
        // Only the accuracy circle is drawn here; the avatar view draws itself.
        if (avatar != null) {
            avatar.drawAccuracyCircle(canvas);
        }
    }

    public void setAvatar(GPSAvatarView avatar) {
        this.avatar = avatar;
    }
}
