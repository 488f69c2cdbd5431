/*
 * Maps mode callbacks from the tile map onto the zoom widget: setLabelsVisible enables or disables
 * the zoom-in button, setTrafficVisible the zoom-out button, and setBubblesVisible takes one zoom
 * step in or out; scroll locking is ignored.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.ui.tilemap.android.ModeListener;
import com.jalnetec.ui.tilemap.android.TileMapView;

class ZoomButtonListener implements ModeListener {
    final TileMapView tileMap;
    final ZoomButtonWidget zoomButtons;

    ZoomButtonListener(ZoomButtonWidget widget, TileMapView map) {
        tileMap = map;
        zoomButtons = widget;
    }

    @Override
    public void setScrollLocked(boolean locked) {
    }

    @Override
    public void setLabelsVisible(boolean enabled) {
        zoomButtons.zoomInButton.setEnabled(enabled);
    }

    @Override
    public void setTrafficVisible(boolean enabled) {
        zoomButtons.zoomOutButton.setEnabled(enabled);
    }

    @Override
    public void setBubblesVisible(boolean enabled) {
        if (enabled) {
            // zoomIndex is moved before the buttons are refreshed so they reflect the new level,
            // then the renderer zooms to match.
            zoomButtons.zoomIndex++;
            zoomButtons.updateZoomButtons();
            tileMap.getRenderer().zoomIn();
        } else {
            zoomButtons.zoomIndex--;
            zoomButtons.updateZoomButtons();
            tileMap.getRenderer().zoomOut();
        }
    }
}
