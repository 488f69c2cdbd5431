/*
 * Handles D-pad key-down on the route summary. Left moves focus to the detour button, or to
 * show-as-map when detour is not visible. Right sends a forward maneuver request with flag 1 and
 * the fixed value 1, and unhandled keys return false.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class RouteSummaryKeyNavListener implements View.OnKeyListener {

	final RouteSummaryScreen screen;

	RouteSummaryKeyNavListener(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				// Only move to detour if it's available
				if (screen.detourButton.getVisibility() == View.VISIBLE) {
					screen.detourButton.requestFocus();
				} else {
					screen.showAsMapButton.requestFocus();
				}
				retval = true;
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
						(byte) 1, (short) 1, screen.activity));
				retval = true;
			}
		}
		return retval;
	}
}
