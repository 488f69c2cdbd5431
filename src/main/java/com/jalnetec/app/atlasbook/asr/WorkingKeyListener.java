package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WorkingKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
    	boolean b = true;
        // Back cancels on the press only and returns true; Search is swallowed; other keys go to
        // the dialog.
        if(i == 4 && keyevent.getAction() == 0)
        {
            activity.cancelRecognition();
        } else
        if(i == 84)
            return b;
        else
            b = false;
        return b;
    }

    final ASRActivity activity;

    WorkingKeyListener(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
