package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

/**
 * Cancel on the ambiguous-results dialog ends the session with a canceled result.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    CancelClickListener(ASRActivity asractivity)
    {
        super();
        activity = asractivity;
    }
}
