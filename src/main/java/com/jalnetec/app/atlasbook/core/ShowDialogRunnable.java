/*
 * Runnable that shows dialog 10 on the screen held by its DialogHost.
 */
package com.jalnetec.app.atlasbook.core;

class ShowDialogRunnable implements Runnable {
    final DialogHost dialogHost;

    ShowDialogRunnable(DialogHost owner) {
        this.dialogHost = owner;
    }

    public void run() {
        this.dialogHost.screen.showDialog(10);
    }
}
