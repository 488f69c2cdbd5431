/*
 * Maps the state listener's next and previous events to forward maneuver requests with the fixed
 * value 6, sending flag 1 for next and 0 for previous.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class PreviewListShowHideCallback implements StateListener {
	final PreviewListScreen screen;

	PreviewListShowHideCallback(PreviewListScreen screen) {
		this.screen = screen;
	}

	public void onNext() {
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 1, (short) 6, screen.activity));
	}

	public void onPrevious() {
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
				(byte) 0, (short) 6, screen.activity));
	}
}
