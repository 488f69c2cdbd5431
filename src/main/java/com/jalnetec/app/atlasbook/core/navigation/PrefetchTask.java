/*
 * Prefetches the initial map around the current location through the shared nav controller, but
 * only while the outer handler's route index is still 1.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;

class PrefetchTask extends PurchaseHandler {
	PrefetchTask(RouteRequestHandler outer) {
		this.outer = outer;
	}

	@Override
	public void execute() {
		TripUtils.ignoreMessage("Pre downloading tile...");
		// A route index other than 1 (`STATE_1`) means the state has moved on, so execution only
		// logs and skips the prefetch.
		if (1 == outer.settings.getRouteIndex()) {
			outer.getController().getController().getNavController()
					.prefetchInitialMap(Utilities.toGpsDataFromAndroid(outer.settings.getLocation()), 1);
		}
	}

	final RouteRequestHandler outer;
}
