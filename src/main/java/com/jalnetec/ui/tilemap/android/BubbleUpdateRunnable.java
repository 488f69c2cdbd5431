package com.jalnetec.ui.tilemap.android;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Replaces the bubble at child index 0. A null item leaves a placeholder there, which keeps the
 * child indices stable.
 */
class BubbleUpdateRunnable implements Runnable {
    final TileMapView view;
    final MapOverlayItem item;

    BubbleUpdateRunnable(TileMapView view, MapOverlayItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        // Exceptions are swallowed, so a failed swap can leave child 0 missing and shift the
        // indices of the other children.
        try {
            if (item == null) {
                view.removeViewAt(0);
                view.addView(new View(view.getContext()), 0);
            } else {
                // Tell the overlay layer who has focus.
                view.overlayLayer.setFocused(item);
                // The provider may return no bubble.
                TextBubbleLayout newBubble = view.bubbleHelper.createBubble(item, view);
                // Remove any leftovers.
                view.removeViewAt(0);

                if (newBubble == null) {
                    // currentBubble is cleared only here; in the other branches it keeps its old
                    // value.
                    view.currentBubble = null;
                    view.addView(new View(view.getContext()), 0);
                } else {
                    // And add the new one to the layout.
                    view.addView(
                            newBubble,
                            0,
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception e) {
            // Failures while swapping the bubble view are ignored.
        }
    }
}
