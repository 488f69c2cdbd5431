/*
 * Stages of a trip's fix and route requests; TripState starts at NONE and changes them through
 * setStage.
 */
package com.jalnetec.app.atlasbook.navigation.session;

public enum FixRequestState {
    NONE,
    PENDING,
    REQUESTING_CURRENT_FIX,
    REQUESTING_ROUTE,
    GPS_ERROR_POPUP,
    TIME_OUT_AND_VOICE_CALLING,
    GPS_RECOVERED
}
