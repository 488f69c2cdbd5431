/*
 * Dialog callback that resets the owner of its PoiSearchResultHandler only on cancel, so showing
 * or dismissing the dialog keeps the owner's current state.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ConfirmDialogListener implements DialogCallback {

    final PoiSearchResultHandler handler;

    ConfirmDialogListener(PoiSearchResultHandler handler) {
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
        this.handler.owner.reset();
    }
}
