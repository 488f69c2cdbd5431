/*
 * Handles D-pad key-down on the preview list: right moves focus to the given layout, and left
 * sends the nav screen a forward maneuver request with flag 0 and the fixed value 6.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class PreviewListKeyListener implements View.OnKeyListener {
	final PreviewListScreen screen;
	final LinearLayout layout;

	PreviewListKeyListener(PreviewListScreen screen, LinearLayout layout) {
		this.screen = screen;
		this.layout = layout;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Any other key or action returns false and is left to default handling.
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				layout.requestFocus();
				retval = true;
			} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward(
						(byte) 0, (short) 6, screen.activity));
				retval = true;
			}
		}
		return retval;
	}

}
