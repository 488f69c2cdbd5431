/*
 * Answers the navigation screens' show and hide questions from a trip state that may be null, plus
 * a process-wide error code set from elsewhere.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.atlasbook.navigation.session.TripState;

/**
 * What the navigation screens show for the trip state of the session. The error code is shared:
 * -1 marks that a bitmap could not be made for lack of memory, and the map controls are then left
 * out.
 */
public class NavigationStatus {
    /**
     * Static, so a value set once affects every instance until it is set again.
     */
    private static int errorCode = 0;
    private final TripState tripState;

    public NavigationStatus(TripState tripState) {
        this.tripState = tripState;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public boolean isArrived() {
        return tripState != null && tripState.hasArrived();
    }

    public boolean isNavigationEnded() {
        // True when arrived or when the trip is completed; a null trip state gives false.
        return isArrived() || (tripState != null && tripState.isCompleted());
    }

    public boolean shouldHideMapControls() {
        return errorCode == -1;
    }

    public boolean shouldHideDirectionSpeed() {
        return isArrived();
    }
}
