package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RecordingKeyListener
    implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean consumed;
        // Back stops any beep and cancels on the press only; Search is swallowed so it cannot
        // start another search.
        if(keyCode == 4 && event.getAction() == 0)
        {
            activity.stopSound();
            activity.cancelRecognition();
            consumed = true;
        } else
        if(keyCode == 84)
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
