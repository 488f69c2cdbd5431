/*
 * Implements DialogCallback with empty onShow, onDismiss and onCancel, so showing, dismissing or
 * cancelling a dialog has no effect through this object.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class DialogCallbackAdapter implements DialogCallback {
    final CustomPoiDownloadCallback owner;

    DialogCallbackAdapter(CustomPoiDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
