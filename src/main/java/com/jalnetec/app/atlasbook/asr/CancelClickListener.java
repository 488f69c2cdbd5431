/*
 * Cancel button of the ambiguous-results dialog; cancelRecognition dismisses every dialog and
 * finishes with RESULT_CANCELED.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.cancelRecognition();
    }

    final ASRActivity activity;

    CancelClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
