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
        if (this.handler.owner.pendingCallback != null) {
            // Passes the pending callback on with request 8037 before finishing, so it is not
            // dropped when the owner closes.
            UiEngine.getInstance().request(8037, null, this.handler.owner.pendingCallback);
        }

        this.handler.owner.finish();
    }
}
