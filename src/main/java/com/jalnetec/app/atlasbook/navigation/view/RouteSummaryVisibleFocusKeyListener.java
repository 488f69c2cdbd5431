/*
 * On a D-pad right key-down, moves focus to the incidents button if it is visible and to the share
 * button otherwise, consuming the event; left and other keys return false.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class RouteSummaryVisibleFocusKeyListener implements View.OnKeyListener {
	final RouteSummaryScreen screen;
	
	RouteSummaryVisibleFocusKeyListener(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction() &&
				KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
			if(screen.incidentsButton.getVisibility() == View.VISIBLE)
			{
				screen.incidentsButton.requestFocus();				
			}
			else
			{
				screen.shareButton.requestFocus();
			}
			retval = true;
		}
		return retval;
	}

}
