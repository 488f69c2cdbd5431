/*
 * Cancel button of the recording dialog; cancelRecognition dismisses every dialog and finishes
 * with RESULT_CANCELED.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class RecordCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    RecordCancelClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
