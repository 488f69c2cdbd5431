/*
 * When run, removes dialog 11 from the host's screen and then shows it again.
 */
package com.jalnetec.app.atlasbook.core;

class DialogRefreshRunnable implements Runnable {
    final DialogHost dialogHost;

    DialogRefreshRunnable(DialogHost owner) {
        this.dialogHost = owner;
    }

    public void run() {
        this.dialogHost.screen.removeDialog(11);
        this.dialogHost.screen.showDialog(11);
    }
}
