/*
 * Cancel button of the error dialog. It stops any playing apology clip before cancelRecognition
 * ends the session with RESULT_CANCELED.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.stopSound();
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    StopClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
