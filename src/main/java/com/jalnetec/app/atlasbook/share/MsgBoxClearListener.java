/*
 * Dialog click listener that, when pressed, dispatches event 10004 through UiEngine with no
 * arguments. It hands a SentBoxClearCallback built from this listener to receive that request's
 * status.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MsgBoxClearListener implements DialogInterface.OnClickListener {
    final MsgBoxActivity activity;

    MsgBoxClearListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UiEngine uiEngine = UiEngine.initialize(activity);
        uiEngine.dispatch(10004, null, new SentBoxClearCallback(this));
    }
}
