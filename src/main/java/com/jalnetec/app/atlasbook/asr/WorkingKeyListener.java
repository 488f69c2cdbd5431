/*
 * Key handler for the working dialog. consumed starts as true, so Back on key-down and Search both
 * return true, and Back also cancels the session. Every other key, including Back's key-up, sets
 * consumed to false.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WorkingKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean consumed = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            activity.cancelRecognition();
        } else
        if(keyCode == KeyEvent.KEYCODE_SEARCH)
            return consumed;
        else
            consumed = false;
        return consumed;
    }

    final ASRActivity activity;

    WorkingKeyListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
