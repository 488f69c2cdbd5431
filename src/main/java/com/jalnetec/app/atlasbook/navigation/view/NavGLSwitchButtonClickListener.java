/*
 * Handles a tap on the map switch button through the camera model of the button's map controller.
 * While a controller is present, the current render mode is logged. When the camera is not
 * animating, vector render mode locks the camera and any other mode refreshes the map. A missing
 * controller or a running animation leaves the map unchanged.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.ui.nav.android.camera.RenderMode;

class NavGLSwitchButtonClickListener implements View.OnClickListener {
    final NavGLSwitchButton button;

    NavGLSwitchButtonClickListener(NavGLSwitchButton navGLSwitchButton) {
        this.button = navGLSwitchButton;
    }

    @Override
    public void onClick(View view) {
        // Logs the current render mode when a camera controller is present.
        if (this.button.mapController != null) {
            Logger.debug("BUTTON", " " + this.button.mapController.getCameraModel().getRenderMode());
        }
        // Taps during a camera animation are dropped with neither a lock nor a refresh.
        if (this.button.mapController != null && !this.button.mapController.getCameraModel().isAnimating()) {
            if (this.button.mapController.getCameraModel().getRenderMode() == RenderMode.VECTOR) {
                this.button.mapController.lockCamera();
            } else {
                this.button.mapController.refresh();
            }
        }
    }
}
