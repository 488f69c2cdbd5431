/*
 * Dialog click listener that dispatches event 10003 through UiEngine with no arguments. It passes
 * a MsgBoxClearInboxListener built from this listener to handle the request's status, and ignores
 * the button index.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MsgBoxDeleteListener implements DialogInterface.OnClickListener {
    final MsgBoxActivity activity;

    MsgBoxDeleteListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UiEngine uiEngine = UiEngine.initialize(activity);
        uiEngine.dispatch(10003, null, new MsgBoxClearInboxListener(this));
    }
}
