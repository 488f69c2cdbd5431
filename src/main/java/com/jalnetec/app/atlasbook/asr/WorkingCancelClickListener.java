package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

/**
 * Cancel while results are pending ends the session with a canceled result.
 */
class WorkingCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    WorkingCancelClickListener(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
