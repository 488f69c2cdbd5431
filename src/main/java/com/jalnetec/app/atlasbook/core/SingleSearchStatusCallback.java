/*
 * Applies a search result to the controller according to the type of the request the callback was
 * built with. Only STATUS_RESULT is handled, and other statuses are just logged. Each branch reads
 * a fixed slot of the data array: route ids from slot 0, a GPS position from slot 1 and a
 * destination location from slot 2.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

class SingleSearchStatusCallback implements StatusCallback {
	final SingleSearchController controller;
	final SearchRequest2 request;

	SingleSearchStatusCallback(SingleSearchController controller, SearchRequest2 request) {
		super();
		this.controller = controller;
		this.request = request;
	}

	@Override
	public void handleStatus(int requestId, int status, Object[] data) {
		if (status != StatusCallback.STATUS_RESULT) {
			// The data array is not read here, so a status that carries null data is still
			// handled.
			Logger.error(this, "Unexceptected Status:" + status);
		} else if (this.request.getType() == 4) {
			// Slot 0 holds route ids. Maneuver -1 is passed for type 4, while type 6 uses the route's
			// current maneuver number.
			byte[] routeIds = (byte[]) data[0];
			Logger.debug(this, "routeIDs:" + routeIds);
			this.controller.setRoute(routeIds, -1);
			if (this.request.isLocationSet()) {
				this.controller.setPosition(this.request.getLatitude(), this.request.getLongitude());
			}
		} else if (this.request.getType() == 5) {
			// Type 5 clears any route and sets the position from slot 1.
			GPSPosition position = (GPSPosition) data[1];
			this.controller.resetRouteInfo();
			this.controller.setPosition(position);
		} else if (this.request.getType() == 6) {
			byte[] routeIds = (byte[]) data[0];
			GPSPosition position = (GPSPosition) data[1];
			this.controller.setRoute(routeIds, UiEngine.getInstance().getTripNavigator().getEngine().getCurrentManeuverNumber());
			this.controller.setPosition(position);
		} else if (this.request.getType() == 7) {
			this.controller.resetRouteInfo();
			// Type 7 clears route info first, then sets the position to the destination taken from
			// slot 2.
			Location location = (Location) data[2];
			Logger.debug(this,
					"[SingleSearchController][prepareSearch]destination, lat:" + location.getLatitude() + ",lon:"
					+ location.getLongitude());
			this.controller.setPosition(location);
		} else {
			// Any other type clears route info and sets a position only when the request carries
			// one; otherwise the position is left unchanged.
			this.controller.resetRouteInfo();
			if (this.request.isLocationSet()) {
				this.controller.setPosition(this.request.getLatitude(), this.request.getLongitude());
			}
		}
	}
}
