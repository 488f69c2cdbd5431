/*
 * Key handler for the recording dialog. On key-down, Back stops any playing clip and then cancels
 * the session. Search is consumed with no effect; other keys and Back's key-up return false for
 * the dialog's own handling.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RecordingKeyListener
    implements DialogInterface.OnKeyListener {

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
        else
            consumed = false; 
        return consumed;
    }

    final ASRActivity activity;

    RecordingKeyListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
