/*
 * Dialog callback tied to a ReverseGeocodeHandler2 that acts only on cancel: it dispatches event
 * 8037 with the owner's pending listener when one is set, then resets the owner.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class SearchDialogListener implements DialogCallback {

    final ReverseGeocodeHandler2 handler;

    SearchDialogListener(ReverseGeocodeHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        if (this.handler.owner.pendingListener != null) {
            UiEngine.getInstance().dispatch(8037, null, this.handler.owner.pendingListener);
        }

        this.handler.owner.reset();
    }
}
