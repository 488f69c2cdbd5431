/*
 * On an Enter key-down, turns off touch on the route type selector and acts on the nav handler's
 * route index. In both detour compare stages, index 0 shows the current view and any other index
 * starts a detour compare with that trip. In other stages, the indexed trip goes to
 * onTripSelected.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

class RouteTypeSelectorKeyListener implements View.OnKeyListener {
	final RouteTypeSelectorScreen screen;

	RouteTypeSelectorKeyListener(RouteTypeSelectorScreen screen)
	{
		this.screen = screen;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Touch stays off even when a null or empty trip list makes the method return false.
			screen.touchEnabled = false;
			if (screen.screenMode == RouteSelectionStage.DETOUR_COMPARE
					|| screen.screenMode == RouteSelectionStage.DETOUR_COMPARE_LIST) {
				if (screen.activity.getNavHandler().getRouteIndex() == 0) {
					screen.activity.getNavScreen()
						.showCurrentView();
				} else {
					Vector<ITrip> trips = screen.getTrips();
					if (trips == null || trips.isEmpty()) {
						return result;
					}
					ITrip trip = trips.get(screen.activity.getNavHandler().getRouteIndex());
					screen.activity.startDetourCompare(trip);
				}
			} else {
				if (screen.getTrips() == null || screen.getTrips().isEmpty()) {
					return result;
				}
				// The route index must lie within the trip vector, or get throws
				// ArrayIndexOutOfBoundsException.
				ITrip trip = (ITrip) screen.getTrips().get(screen.activity.getNavHandler().getRouteIndex());
				screen.activity.onTripSelected(trip);
			}
			result = true;
		}
		return result;
	}
}
