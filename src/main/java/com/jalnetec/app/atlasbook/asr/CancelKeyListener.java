/*
 * Key handler for the ambiguous-results dialog. Returning true consumes the key; Back's key-up and
 * every other key return false, so the dialog applies its own handling to them.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean consumed; 
        // Back cancels on the press only; Search is swallowed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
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

    CancelKeyListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
