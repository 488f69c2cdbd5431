package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.ui.tilemap.android.TouchHandler;

/**
 * Touch handler for the uncertain-GPS map that acts only when a touch ends. It then applies the
 * location given at construction to the screen's trip. Start, failure and long-touch callbacks do
 * nothing, and taps return false.
 */
class UncertainGPSMapTouchListener implements TouchHandler {
    final UncertainGPSMapScreen screen;

    final FlaggedLocation location;

    UncertainGPSMapTouchListener(UncertainGPSMapScreen uncertainGPSMapScreen, FlaggedLocation flaggedLocation) {
        this.screen = uncertainGPSMapScreen;
        this.location = flaggedLocation;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(int i, NBException exception) {
    }

    @Override
    public boolean onTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onEnd() {
        // Without a trip, the end of the touch is ignored.
        if (this.screen.trip != null) {
            this.screen.applyRouteLocation(this.location, this.screen.trip);
        }
    }

    @Override
    public void onLongTouch(MotionEvent motionEvent) {
    }
}
