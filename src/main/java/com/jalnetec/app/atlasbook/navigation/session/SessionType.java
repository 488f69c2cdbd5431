/*
 * Kind of NavSession. Only Plan_trip fills in missing places and sets the phase in startSession;
 * Tracking_nav requires a destination.
 */
package com.jalnetec.app.atlasbook.navigation.session;

public enum SessionType {
    Plan_trip,
    Tracking_nav
}
