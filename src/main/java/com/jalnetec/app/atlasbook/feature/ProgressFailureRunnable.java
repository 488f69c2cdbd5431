/*
 * Replaces progress dialog 10 with dialog 11 on the UI thread and leaves the error the listener
 * stored unchanged.
 */
package com.jalnetec.app.atlasbook.feature;

class ProgressFailureRunnable implements Runnable {
    final BundleStatusListener owner;

    ProgressFailureRunnable(BundleStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissDialog(10);
        owner.activity.showDialog(11);
    }
}
