/*
 * Posted to the UI thread to close progress dialog 10 on the listener's BundlePriceListActivity.
 */
package com.jalnetec.app.atlasbook.feature;

class ProgressDismissRunnable implements Runnable {
    final BundleStatusListener owner;

    ProgressDismissRunnable(BundleStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissDialog(10);
    }
}
