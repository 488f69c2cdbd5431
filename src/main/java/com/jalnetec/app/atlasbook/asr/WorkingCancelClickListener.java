/*
 * Cancel button of the working dialog; cancelRecognition dismisses every dialog and finishes with
 * RESULT_CANCELED.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class WorkingCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    WorkingCancelClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
