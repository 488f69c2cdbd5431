/*
 * Runnable that, when the activity reached through the callback has a navigationCallback, reports
 * that state 114 has exited; with none set, running does nothing.
 */
package com.jalnetec.app.atlasbook.navigation;

class DownloadProgressTask implements Runnable {
    final NavigationMainCallback callback;

    DownloadProgressTask(NavigationMainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.navigationCallback != null) {
            this.callback.activity.navigationCallback.onStateExited(114);
        }
    }
}
