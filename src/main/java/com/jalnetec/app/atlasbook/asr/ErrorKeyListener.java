package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
    	boolean consumed;
        // Back also stops the sorry sound before cancelling; Search is swallowed so it does
        // nothing here.
        if(i == 4 && keyevent.getAction() == 0)
        {
            activity.stopSound();
            activity.cancelRecognition();
            consumed = true;
        } else
        if(i == 84)
        	consumed = true;
        else consumed = false;
		return consumed;
    }

    final ASRActivity activity;

    ErrorKeyListener(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
