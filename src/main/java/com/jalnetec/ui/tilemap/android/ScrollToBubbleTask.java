/*
 * Runnable that calls the overlay's onLayerUpdate for one item later, from the view's message
 * queue, so the map scrolls the item's bubble onto the screen.
 */
package com.jalnetec.ui.tilemap.android;

class ScrollToBubbleTask implements Runnable {
    final BubbleOverlay overlay;

    final MapOverlayItem item;

    final TileMapView view;

    ScrollToBubbleTask(BubbleOverlay overlay, MapOverlayItem item,
            TileMapView view) {
        this.overlay = overlay;
        this.item = item;
        this.view = view;
    }

    public void run() {
        this.overlay.onLayerUpdate(item, view);
    }
}
