/*
 * An empty callback that lets the search cancel be dispatched with a required callback argument.
 */
package com.jalnetec.app.atlasbook.core;

/**
 * Listener for the search cancel (command 8045) that ConfirmDialogCallback sends; the cancel's
 * statuses need no handling, as with CoreDialogListener's NoOpResultListener.
 */
class CancelRequestCallback implements StatusCallback {
    /**
     * Kept but not read.
     */
    final ConfirmDialogCallback owner;

    CancelRequestCallback(ConfirmDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int requestId, int status, Object[] data) {
    }
}
