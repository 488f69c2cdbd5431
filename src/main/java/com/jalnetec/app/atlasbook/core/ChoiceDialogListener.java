/*
 * Dialog callback that resets the owner of its PoiSearchResultHandler both when the dialog appears
 * and when it is cancelled; dismissal leaves that owner's state untouched.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ChoiceDialogListener implements DialogCallback {

    final PoiSearchResultHandler handler;

    ChoiceDialogListener(PoiSearchResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onShow() {
        this.handler.owner.reset();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        this.handler.owner.reset();
    }

}
