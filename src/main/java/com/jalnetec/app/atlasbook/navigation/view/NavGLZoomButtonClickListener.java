/*
 * Toggles the button's zoom and then hides the button. This only happens when the map camera is
 * neither animating nor locked; otherwise the tap is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class NavGLZoomButtonClickListener implements View.OnClickListener {
    final NavGLZoomButton button;

    NavGLZoomButtonClickListener(NavGLZoomButton navGLZoomButton) {
        this.button = navGLZoomButton;
    }

    @Override
    public void onClick(View v) {
        if (!(this.button.mapController.getCameraModel().isAnimating() || this.button.mapController.getCameraModel().isLocked())) {
            this.button.toggleZoom();
            this.button.setButtonHidden(true);
        }
    }
}
