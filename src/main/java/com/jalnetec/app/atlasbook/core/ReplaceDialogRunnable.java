/*
 * When run, dismisses dialog 10 and then shows dialog 12 on the host's screen, in that order.
 */
package com.jalnetec.app.atlasbook.core;

class ReplaceDialogRunnable implements Runnable {
    final DialogHost dialogHost;

    ReplaceDialogRunnable(DialogHost owner) {
        this.dialogHost = owner;
    }

    public void run() {
        this.dialogHost.screen.dismissDialog(10);
        this.dialogHost.screen.showDialog(12);
    }
}
