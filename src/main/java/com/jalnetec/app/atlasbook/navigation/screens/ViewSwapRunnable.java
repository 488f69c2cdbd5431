/*
 * Runnable that places the host's current screen, filling the layout, at child index 1 of the root
 * layout after dropping the view that held that slot.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.util.log.Logger;

class ViewSwapRunnable implements Runnable {
    final BaseNavigationController host;

    ViewSwapRunnable(BaseNavigationController host) {
        this.host = host;
    }

    @Override
    public void run() {
        // With two or fewer children nothing is removed, so the old child 1 shifts to index 2
        // instead of being replaced.
        if (host.rootLayout.getChildCount() > 2) {
            host.rootLayout.removeViewAt(1);
        }
        // A screen that needs no GL view hides the camera's GL surface (NavViewController.start).
        if (!host.needsGLView() && host.cameraController != null) {
            Logger.debug("MODE", "removeNavView");
            host.cameraController.start();
        }
        // -1 is MATCH_PARENT for both width and height.
        host.rootLayout.addView((View) host.currentScreen, 1, new FrameLayout.LayoutParams(-1, -1));
    }
}
