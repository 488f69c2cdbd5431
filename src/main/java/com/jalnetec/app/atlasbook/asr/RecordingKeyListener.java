package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RecordingKeyListener
    implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
    	boolean consumed;
        // Back stops any beep and cancels on the press only; Search is swallowed so it cannot
        // start another search.
        if(i == 4 && keyevent.getAction() == 0)
        {
            activity.stopSound();
            activity.cancelRecognition();
            consumed = true;
        } else
        if(i == 84)
            consumed = true;
        else
            consumed = false; 
        return consumed;
    }

    final ASRActivity activity;

    RecordingKeyListener(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
