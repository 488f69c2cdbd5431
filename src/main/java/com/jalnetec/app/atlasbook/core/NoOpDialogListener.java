/*
 * Accepts dialog show, dismiss and cancel events and does nothing with them. It keeps a reference
 * to its ProcessResultCallback owner without reading it.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class NoOpDialogListener implements DialogCallback {

    NoOpDialogListener(ProcessResultCallback owner) {
        this.owner = owner;
    }

    final ProcessResultCallback owner;

    @Override
    public void onShow() {
        // EMPTY
    }

    @Override
    public void onDismiss() {
        // EMPTY
    }

    @Override
    public void onCancel() {
        // EMPTY
    }
}
