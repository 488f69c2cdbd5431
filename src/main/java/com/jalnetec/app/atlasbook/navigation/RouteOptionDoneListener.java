/*
 * Handles the done button: while tracking with a changed vehicle type and a known destination, it
 * starts route calculation and stays open. Every other case applies the options and finishes the
 * activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionDoneListener implements View.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionDoneListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(View v) {
		if(activity.isTracking) {
			if(activity.isVehicleTypeChanged() && activity.destination != null) {
				activity.startRouteCalculation();
			} else {
				activity.applyAndFinish();
				activity.finish();
			}
		} else {
			activity.applyAndFinish();
			activity.finish();
		}
	}
}
