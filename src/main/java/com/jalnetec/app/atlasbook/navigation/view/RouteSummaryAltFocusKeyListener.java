/*
 * On D-pad key-down, left moves focus to the show-as-map button and right to the detour button,
 * and both consume the event; other keys and key-up return false.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class RouteSummaryAltFocusKeyListener implements View.OnKeyListener {
	final RouteSummaryScreen screen;
	
	RouteSummaryAltFocusKeyListener(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction() &&
				(KeyEvent.KEYCODE_DPAD_LEFT == keyCode ||
						KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				screen.showAsMapButton.requestFocus();
			} else {
				screen.detourButton.requestFocus();
			}
			retval = true;
		}
		return retval;
	}

}
