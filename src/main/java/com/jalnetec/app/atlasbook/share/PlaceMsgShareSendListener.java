/*
 * Dialog button listener that dispatches event 10015 through UiEngine with no arguments. It passes
 * a ShareInboxClearCallback built from this listener to receive the request's status.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class PlaceMsgShareSendListener implements DialogInterface.OnClickListener {
    final PlaceMsgShareActivity activity;

    PlaceMsgShareSendListener(PlaceMsgShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UiEngine uiEngine = UiEngine.initialize(activity);
        uiEngine.dispatch(10015, null, new ShareInboxClearCallback(this));
    }
}
