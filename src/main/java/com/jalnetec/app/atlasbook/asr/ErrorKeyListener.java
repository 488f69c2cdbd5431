package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean consumed;
        // Back also stops the sorry sound before cancelling; Search is swallowed so it does
        // nothing here.
        if(keyCode == 4 && event.getAction() == 0)
        {
            activity.stopSound();
            activity.cancelRecognition();
            consumed = true;
        } else
        if(keyCode == 84)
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
