/*
 * Try-again item of the error dialog. It stops the apology clip and dismisses and clears the error
 * dialog. startRecognition then shows a new recording dialog and dispatches a fresh request within
 * the same activity.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class TryAgainClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopSound();
        if(activity.errorDialog != null)
        {
            activity.errorDialog.dismiss();
            activity.errorDialog = null;
        }
        activity.startRecognition();
    }

    final ASRActivity activity;

    TryAgainClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
