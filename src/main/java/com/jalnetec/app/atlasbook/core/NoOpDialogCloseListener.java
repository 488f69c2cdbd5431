/*
 * A dialog callback that ignores show, dismiss and cancel events. It only stores its
 * ProcessResultCallback owner, serving where a listener is required but no reaction is wanted.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class NoOpDialogCloseListener implements DialogCallback {

    NoOpDialogCloseListener(ProcessResultCallback owner) {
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
