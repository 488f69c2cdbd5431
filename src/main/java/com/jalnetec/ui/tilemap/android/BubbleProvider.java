/*
 * Contract for building the text bubble for a map overlay item.
 */
package com.jalnetec.ui.tilemap.android;

public interface BubbleProvider {
    public static final int BUBBLE_GAP = 17;

    public abstract TextBubbleLayout createBubble(MapOverlayItem item,
            TileMapView viewInfo);

}
