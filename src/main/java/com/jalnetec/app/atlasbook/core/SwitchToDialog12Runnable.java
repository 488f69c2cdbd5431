/*
 * When run, dismisses dialog 10 first and then shows dialog 12 on the DialogHost's screen.
 */
package com.jalnetec.app.atlasbook.core;

class SwitchToDialog12Runnable implements Runnable {
    final DialogHost dialogHost;

    SwitchToDialog12Runnable(DialogHost owner) {
        this.dialogHost = owner;
    }

    public void run() {
        this.dialogHost.screen.dismissDialog(10);
        this.dialogHost.screen.showDialog(12);
    }
}
