/*
 * Key handler for the error dialog. On key-down, Back stops any apology clip and cancels the
 * session. Search is consumed with no effect, and all other keys return false.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean consumed;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            activity.stopSound();
            activity.cancelRecognition();
            consumed = true;
        } else
        if(keyCode == KeyEvent.KEYCODE_SEARCH)
        	consumed = true;
        else consumed = false;
		return consumed;
    }

    final ASRActivity activity;

    ErrorKeyListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
