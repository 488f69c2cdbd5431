/*
 * Turns header next and previous taps into a header redraw for the look-ahead screen's stored
 * trip, passing byte 1 for next and 0 for previous.
 */
package com.jalnetec.app.atlasbook.navigation.view;

class ManeuverLookAheadToggleListener implements StateListener {
    final ManeuverLookAheadScreen screen;

    ManeuverLookAheadToggleListener(ManeuverLookAheadScreen maneuverLookAheadScreen) {
        this.screen = maneuverLookAheadScreen;
    }

    @Override
    public void onNext() {
        this.screen.updateHeaders(this.screen.mTrip, (byte) 1);
    }

    @Override
    public void onPrevious() {
        this.screen.updateHeaders(this.screen.mTrip, (byte) 0);
    }
}
