/*
 * Applies a finished position request to a BaseRequest. The request type decides whether route
 * data is set or cleared. It also decides where the search position comes from: the request's own
 * coordinates, a GPSPosition or a Location in the arguments. Any status other than a result is
 * only logged.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

class ResultStatusHandler implements StatusCallback {
	final BaseRequest controller;
	final RequestCallback request;

	ResultStatusHandler(BaseRequest bus, RequestCallback cb) {
		this.controller = bus;
		this.request = cb;
	}

	@Override
	public void handleStatus(int requestId, int id, Object[] args) {
		if (id == StatusCallback.STATUS_RESULT) {
			// Type 4 takes a route id from args[0] with maneuver -1. Type 5 takes args[1]. Type 6
			// takes both, plus the trip navigator's current maneuver number. Type 7 takes a
			// Location from args[2]. Any other type uses the request's coordinates.
			if (request.getRequest().getType() == 4) {
				byte[] routeID = (byte[]) args[0];
				controller.setRoute(routeID, -1);
				controller.setPosition(request.getLatitude(), request.getLongitude());
			} else if (request.getRequest().getType() == 5) {
				GPSPosition pos = (GPSPosition) args[1];
				controller.resetRouteInfo();
				controller.setPosition(pos);
			} else if (request.getRequest().getType() == 6) {
				byte[] routeID = (byte[]) args[0];
				GPSPosition pos = (GPSPosition) args[1];
				controller.setRoute(routeID, UiEngine.getInstance().getTripNavigator().getEngine().getCurrentManeuverNumber());
				controller.setPosition(pos);
			} else if (request.getRequest().getType() == 7) {
				controller.resetRouteInfo();
				Location l = (Location) args[2];
				controller.setPosition(l);
			} else {
				controller.resetRouteInfo();
				controller.setPosition(request.getLatitude(), request.getLongitude());
			}
		} else {
			DebugLog.Logger.error(this, "Unexceptected Status:" + id);
		}
	}
}
