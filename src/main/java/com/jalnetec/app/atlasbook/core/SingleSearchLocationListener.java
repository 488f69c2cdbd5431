/*
 * Location callback for a single search. A new fix writes its latitude and longitude into the
 * controller's searchCondition and then starts the search. A status change logs the error code and
 * passes it to the controller.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class SingleSearchLocationListener implements LocationCallback {
	final SingleSearchController controller;

	SingleSearchLocationListener(SingleSearchController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Both coordinates are set before startSearch, so the search runs with this fix.
		this.controller.searchCondition.setLatitude(location.getLatitude());
		this.controller.searchCondition.setLongitude(location.getLongitude());
		CoreLogger.log(this, "[SingleSearchController][onLocationChanged]Condition:" + String.valueOf(this.controller.searchCondition));
		this.controller.startSearch();
	}

	@Override
	public void onStatusChanged(int errorCode) {
		Logger.info(this, "[SingleSearchController][onLocationError]errodCode:" + errorCode);
		this.controller.handleErrorCode(errorCode);
	}
}
