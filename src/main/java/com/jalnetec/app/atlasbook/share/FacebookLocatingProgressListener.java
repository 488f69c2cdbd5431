/*
 * Reacts to the locating progress dialog of the update screen. Only cancelling it has an effect:
 * request 8037 is dispatched through the UiEngine with no further arguments. Showing and
 * dismissing do nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Cancelling the "finding your location" progress cancels the location request (8037).
 */
class FacebookLocatingProgressListener implements DialogCallback {
    final FacebookUpdateActivity activity;

    FacebookLocatingProgressListener(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        UiEngine.getInstance().dispatch(8037, null, null);
    }
}
