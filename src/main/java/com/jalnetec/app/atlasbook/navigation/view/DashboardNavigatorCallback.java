/*
 * Turns next and previous events from the dashboard navigator into forward maneuver requests on
 * the activity's nav screen, both with the fixed value 14.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class DashboardNavigatorCallback implements StateListener {
	final DashboardNavigatorScreen screen;

	DashboardNavigatorCallback(DashboardNavigatorScreen screen) {
		this.screen = screen;
	}

	public void onNext() {
		// Next sends flag 1; onPrevious sends flag 0.
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 1, (short) 14, screen.activity));
	}

	public void onPrevious() {
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 0, (short) 14, screen.activity));
	}
}
