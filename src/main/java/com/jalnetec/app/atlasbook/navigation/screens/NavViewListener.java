/*
 * Toggle listener that ties the navigation view's lifecycle to visibility: showing hides the
 * animation layer, then starts and refreshes the view; hiding stops it.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import com.jalnetec.app.atlasbook.navigation.view.ToggleListener;

class NavViewListener implements ToggleListener {
    final BaseNavigationController host;

    NavViewListener(BaseNavigationController host) {
        this.host = host;
    }

    @Override
    public void onShow() {
        // 8 is View.GONE; the layer is hidden even when no navigation view exists.
        host.animationLayer.setVisibility(8);
        if (host.getNavigationView() != null) {
            host.getNavigationView().onStart();
            host.getNavigationView().onRefresh();
        }
    }

    @Override
    public void onHide() {
        if (host.getNavigationView() != null) {
            host.getNavigationView().onStop();
        }
    }
}
