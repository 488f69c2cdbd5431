package com.jalnetec.ui.tilemap.android;

/**
 * States of a tray's open and close movement; TrayScrollRunnable acts on TRACKING and FLYING.
 */
enum TrayState {
    /***
     * Tray is about to animate.
     */
    ABOUT_TO_ANIMATE,

    /***
     * Tray is animating.
     */
    ANIMATING,

    /***
     * Tray is ready to be pulled.
     */
    READY,

    /***
     * Tray is being tracked.
     */
    TRACKING,

    /***
     * Tray is flying ...
     */
    FLYING;
}
