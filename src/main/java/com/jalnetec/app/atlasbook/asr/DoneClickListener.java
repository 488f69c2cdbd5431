/*
 * Done button of the recording dialog. It dispatches 40002 and switches to the working dialog at
 * once, so onRecordingEnd later finds it showing and does not build another.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DoneClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UiEngine.initialize(activity).dispatch(40002, new Object[0], null);
        activity.showWorkingDialog();
    }

    final ASRActivity activity;

    DoneClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
