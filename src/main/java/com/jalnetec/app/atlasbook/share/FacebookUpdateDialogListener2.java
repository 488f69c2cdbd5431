/*
 * Dialog callback for the update activity that dispatches UiEngine event 11007, with no arguments
 * and no callback, when the dialog is cancelled; dismissing or showing it does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class FacebookUpdateDialogListener2
        implements DialogCallback {

    final FacebookUpdateActivity activity;

    FacebookUpdateDialogListener2(FacebookUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    public void onCancel() {
        UiEngine.getInstance().dispatch(11007, null, null);
    }

    public void onDismiss() {
    }

    public void onShow() {
    }
}
