/*
 * Shows progress dialog 10 through showDialogSafely. For validationType 1 the managed dialog is
 * removed first, so it is created anew rather than reused.
 */
package com.jalnetec.app.atlasbook.feature;

class ProgressRetryRunnable implements Runnable {
    final BundleStatusListener owner;

    ProgressRetryRunnable(BundleStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.validationType == 1) {
            owner.activity.removeDialog(10);
            owner.activity.showDialogSafely(10);
        } else {
            owner.activity.showDialogSafely(10);
        }
    }
}
