/*
 * Pause, resume, screen power, unlock and zoom events an implementer receives.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

public interface ScreenStateCallback {
    void onPause();

    void onResume();

    void onScreenOff();

    void onScreenUnlocked();

    void onZoomChanged(float f);
}
