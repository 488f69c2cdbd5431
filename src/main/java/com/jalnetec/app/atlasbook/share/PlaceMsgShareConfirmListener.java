/*
 * Dialog button listener that dispatches event 10009 through UiEngine.getInstance with box type 0
 * and raw index 0. This is the same argument layout MsgBoxItemClickListener sends, and no status
 * callback is passed.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class PlaceMsgShareConfirmListener implements DialogInterface.OnClickListener {
    final PlaceMsgShareActivity activity;

    PlaceMsgShareConfirmListener(PlaceMsgShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        UiEngine.getInstance().dispatch(10009,
                new Object[]{Integer.valueOf(0), Integer.valueOf(0)},
                null);
    }
}
