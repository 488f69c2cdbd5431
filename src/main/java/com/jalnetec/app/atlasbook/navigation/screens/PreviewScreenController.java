/*
 * Navigation controller for the route preview that has no camera layer: createNavLayer returns
 * null, and resetState and setScreenView do nothing. Menu population goes to the current screen
 * when one exists; onStart sets the route summary's mode2 to 1, and onStop refreshes the current
 * screen only when it is a PreviewListScreen.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.view.Menu;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.ui.nav.android.camera.CameraController;

public class PreviewScreenController extends BaseNavigationController {

    /**
     * Constructs a controller of {@link AbsNavActivity}
     *
     * @param navigationActivity the activity to be controlled
     */
    public PreviewScreenController(AbsNavActivity navigationActivity) {
        super(navigationActivity);
    }

    @Override
    public void resetState() {
    }

    @Override
    public void setScreenView(View screenView, boolean isLandscape) {
    }

    public void populateMenu(Menu menu) {
        if (currentScreen != null) {
            currentScreen.populateMenu(menu);
        }
    }

    @Override
    public CameraController createNavLayer() {
        // Any code reaching the nav layer through this controller gets null and has to check for
        // it.
        return null;
    }

    public void onStart() {
        if (routeSummaryScreen != null) {
            routeSummaryScreen.setMode2(1);
        }
    }

    public void onStop() {
        if (currentScreen != null && currentScreen instanceof PreviewListScreen) {
            ((PreviewListScreen) currentScreen).refresh();
        }
    }

}
