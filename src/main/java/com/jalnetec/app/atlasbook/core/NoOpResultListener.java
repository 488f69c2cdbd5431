/*
 * StatusCallback that ignores every status and its data; the dialog listener reference is kept but
 * not read.
 */
package com.jalnetec.app.atlasbook.core;

class NoOpResultListener implements StatusCallback {
    final CoreDialogListener dialogListener;

    NoOpResultListener(CoreDialogListener owner) {
        this.dialogListener = owner;
    }

    @Override
    public void handleStatus(int requestId, int status, Object[] data) {
    }
}
