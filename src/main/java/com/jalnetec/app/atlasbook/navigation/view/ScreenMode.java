package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Lists five screen modes: navigation, trip planning, none and two RTS modes.
 */
public enum ScreenMode {
    NAVIGATION,
    PLAN_TRIP,
    NONE,
    RTS_TRIP,
    RTS_DETOUR
}
