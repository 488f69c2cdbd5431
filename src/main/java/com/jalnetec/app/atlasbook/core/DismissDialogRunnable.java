/*
 * Runnable that dismisses dialog 10 on the screen held by its DialogHost.
 */
package com.jalnetec.app.atlasbook.core;

class DismissDialogRunnable implements Runnable {
    final DialogHost dialogHost;

    DismissDialogRunnable(DialogHost owner) {
        this.dialogHost = owner;
    }

    public void run() {
        this.dialogHost.screen.dismissDialog(10);
    }
}
