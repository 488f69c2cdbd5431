/*
 * A callback with no arguments and no result; HideAvatarCallback implements it.
 */
package com.jalnetec.ui.tilemap.android;

public interface HideCallback {
    void run();
}
