/*
 * Receives map mode callbacks for the uncertain-GPS screen and drives its controls. The label
 * callback enables or disables the zoom-in button and the traffic callback the zoom-out button;
 * each clears the pressed state and sets the map up again. The bubbles callback zooms the renderer
 * one step in or out, and scroll locking is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.ui.tilemap.android.ModeListener;

class UncertainGPSMapListener implements ModeListener {
    final UncertainGPSMapScreen screen;

    UncertainGPSMapListener(UncertainGPSMapScreen uncertainGPSMapScreen) {
        this.screen = uncertainGPSMapScreen;
    }

    @Override
    public void setLabelsVisible(boolean visible) {
        this.screen.zoomInButton.setEnabled(visible);
        // The pressed state is cleared along with the enable change, so the button never keeps a
        // pressed look.
        this.screen.zoomInButton.setPressed(false);
        this.screen.setupMap();
    }

    @Override
    public void setTrafficVisible(boolean visible) {
        this.screen.zoomOutButton.setEnabled(visible);
        this.screen.zoomOutButton.setPressed(false);
        this.screen.setupMap();
    }

    @Override
    public void setBubblesVisible(boolean visible) {
        // True zooms in and false zooms out, one renderer step per call.
        if (visible) {
            this.screen.map.getRenderer().zoomIn();
        } else {
            this.screen.map.getRenderer().zoomOut();
        }
        // The zoom bar is synced explicitly after each zoom step.
        this.screen.map.getZoomController().setZoomProgress(this.screen.map.getRenderer().getZoomLevel());
        Logger.debug(this, " zoom level" + this.screen.map.getRenderer().getZoomLevel());
    }

    @Override
    public void setScrollLocked(boolean lock) {
    }
}
