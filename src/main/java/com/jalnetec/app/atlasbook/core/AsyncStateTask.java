/*
 * Runnable that installs the given status callback as the controller's listener and only then
 * calls refreshState, so the callback is in place before the refresh starts.
 */
package com.jalnetec.app.atlasbook.core;

class AsyncStateTask implements Runnable {
    final AtlasLocationController owner;
    final StatusCallback callback;

    AsyncStateTask(AtlasLocationController controller, StatusCallback statusCallback) {
        this.owner = controller;
        this.callback = statusCallback;
    }

    @Override
    public void run() {
        this.owner.listener = this.callback;
        this.owner.refreshState();
    }
}
