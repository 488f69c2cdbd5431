/*
 * On a D-pad left key-down, moves focus to the given layout and consumes the event; every other
 * key or action returns false and passes on.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class PreviewListLeftKeyListener implements View.OnKeyListener {
	final PreviewListScreen screen;
	final LinearLayout layout;

	PreviewListLeftKeyListener(PreviewListScreen screen, LinearLayout layout) {
		this.screen = screen;
		this.layout = layout;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;
		if (KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			layout.requestFocus();
			retval = true;
		}
		return retval;
	}
}
