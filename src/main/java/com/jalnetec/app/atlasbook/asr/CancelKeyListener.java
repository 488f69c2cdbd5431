package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean consumed; 
        // Key 4 is KEYCODE_BACK and cancels on the press only; key 84 (KEYCODE_SEARCH) is
        // swallowed.
        if(keyCode == 4 && event.getAction() == 0)
        {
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

    CancelKeyListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
