/*
 * Turns the state listener's next and previous events into forward maneuver requests with the
 * fixed value 1, using flag 1 for next and 0 for previous.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class RouteSummaryNavCallback implements StateListener {
	final RouteSummaryScreen screen;

	RouteSummaryNavCallback(RouteSummaryScreen screen) {
		this.screen = screen;
	}

	public void onNext() {
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 1, (short) 1, screen.activity));
	}

	public void onPrevious() {
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 0, (short) 1, screen.activity));
	}
}
