/*
 * Contract for objects that handle a key code and its event.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;

public interface KeyListener
{
	boolean onKey(int keyCode, KeyEvent event);
}
