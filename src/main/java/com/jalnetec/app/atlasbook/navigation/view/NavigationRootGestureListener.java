/*
 * Interprets gestures on the navigation root screen. A one-finger double tap zooms the nav layer
 * in while the map is interactive, and a mainly horizontal fling sends a backward maneuver request
 * carrying the current screen type. A long press shows dialog 118 when traffic QA logging is on,
 * and a confirmed single tap is replayed through the screen's own dispatch when useGestureFirst is
 * set. Each boolean handler returns true only when it acted.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

class NavigationRootGestureListener extends GestureDetector.SimpleOnGestureListener {

	final NavigationRootScreen screen;

	NavigationRootGestureListener(NavigationRootScreen screen)
	{
		this.screen = screen;
	}


	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean zoom = false;
		// Taps with more than one pointer, or on a map that is not interactive, return false.
		if (e.getPointerCount() == 1 && screen.isMapInteractive()) {
			((NavigationMainActivity) screen.activity).getNavScreen().createNavLayer().zoomIn();
			zoom = true;
		}
		return zoom;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// If either event is null, nothing happens and false is returned.
		boolean ret = false;
		// Non-standard vehicles handle flings only while planning a trip or in states 5 and 1
		if (e1 != null && e2 != null && !
				(TripUtils.isNonStandardVehicle(screen.activity.getCurrentTrip()) &&
						(screen.activity.getNavController().getSessionType() != SessionType.Plan_trip)
						&& (screen.activity.getNavScreen().getCurrentScreenType() != 5)
						&& (screen.activity.getNavScreen().getCurrentScreenType() != 1)
				)) {
			Logger.debug("ACTION", "Fling " + "x1=" + e1.getX() + " x2="
					+ e2.getX());

			float xDiff = e2.getX() - e1.getX();
			float yDiff = e2.getY() - e1.getY();

			// For example, dx -60 px and dy 30 px pass the ratio test because 60 exceeds 45, and
			// the fling acts if 10 dp converts to less than 60 px.
			if (Math.abs(xDiff) > (1.5f * Math.abs(yDiff))
					&& Math.abs(xDiff) > Utilities.dpToPx(screen.context, 10)) {

				// Right (positive dx) sends flag 0 and left sends flag 1.
				if (xDiff > 0) {
					screen.activity.getNavScreen().handleAction(ManeuverRequest.startBackward(
							(byte) 0, screen.activity.getNavScreen()
									.getCurrentScreenType(), screen.activity));
					ret = true;
				} else if (xDiff < 0) {
					// Non-standard vehicles ignore this fling in state 5
					if (TripUtils.isNonStandardVehicle(screen.activity.getCurrentTrip()) &&
							(screen.activity.getNavScreen().getCurrentScreenType() == 5)) {
						return ret;
					}
					screen.activity.getNavScreen().handleAction(ManeuverRequest.startBackward(
							(byte) 1, screen.activity.getNavScreen()
									.getCurrentScreenType(), screen.activity));
					ret = true;
				}

			}
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AppSettings settings = AppSettings.getInstance(screen.context);
        if (settings.isTrafficQaLog()) {
        	screen.activity.showDialog(118);
        }
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean retval = false;
		if (screen.useGestureFirst) {
            // The original event is dispatched first, then a copy forced to ACTION_UP, so the
            // screen receives a complete tap.
            MotionEvent cloneEvent = MotionEvent.obtain(e);
            //force it to up event
            cloneEvent.setAction(MotionEvent.ACTION_UP);
            screen.superDispatchTouch(e);
            screen.superDispatchTouch(cloneEvent);
            retval = true;
        }
		return retval;
	}
}
