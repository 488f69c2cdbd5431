package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Modes while viewing maneuver list
 */
public enum ManeuverListMode {
    UPCOMING, // Mode while showing upcoming maneuvers.
    LOOKAHEAD // Maneuver lookahead mode.
}
