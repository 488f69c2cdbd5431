package com.jalnetec.ui.tilemap.android;

/**
 * Overlay with no behavior beyond that of BubbleOverlay.
 */
public class DefaultOverlay extends BubbleOverlay {

    /**
     * Inherits all behavior from BubbleOverlay.
     */
    public DefaultOverlay(TileMapView owner) {
        super(owner);
    }

}
