/*
 * Closes progress dialog 10, records the error carried in args[1] on the activity, and picks the
 * next dialog from the type and that error.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.nb.NBException;

class ProgressErrorRunnable implements Runnable {
    final BundleStatusListener owner;
    final Object[] args;

    ProgressErrorRunnable(BundleStatusListener owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        owner.activity.dismissDialog(10);
        owner.activity.validationError = (NBException) args[1];
        // Dialog 13 appears only when validationType is 0 and no error came with the status. For
        // example, type 0 with an exception, or type 1 with none, both show dialog 11.
        if (owner.activity.validationType == 0
                 && owner.activity.validationError == null) {
            owner.activity.showDialog(13);
        } else {
            owner.activity.showDialog(11);
        }
    }
}
