/*
 * Moves focus between two layouts on D-pad key-down: left always focuses the first layout, and
 * right focuses the second only while it is visible.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class PreviewListFocusKeyListener implements View.OnKeyListener {
	final PreviewListScreen screen;
	final LinearLayout layout1;
	final LinearLayout layout2;

	PreviewListFocusKeyListener(PreviewListScreen screen, LinearLayout layout1, LinearLayout layout2) {
		this.screen = screen;
		this.layout1 = layout1;
		this.layout2 = layout2;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true only when focus moved, so key-up events, other keys and right presses while
		// the second layout is hidden pass on to default handling.
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				layout1.requestFocus();
				retval = true;
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					&& layout2.getVisibility() == View.VISIBLE) {
				layout2.requestFocus();
				retval = true;
			}
		}
		return retval;
	}
}
