/*
 * Shows the outcome of a successful status on the UI thread and picks its path from the activity's
 * validationType. Type 0 closes the progress dialog, may clear the promotion code and shows a
 * plain alert. Any other type removes the progress dialog, then either shows an alert with
 * handlers or dispatches event 30034 with the activity when there is no result.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;

class ProgressResultRunnable implements Runnable {
    final BundleStatusListener owner;
    final String[] names;
    final Activity activity;
    final Object result;
    final Object[] args;

    ProgressResultRunnable(BundleStatusListener owner, String[] names, Activity activity,
             Object result, Object[] args) {
        this.owner = owner;
        this.names = names;
        this.activity = activity;
        this.result = result;
        this.args = args;
    }

    @Override
    public void run() {
        if (owner.activity.validationType == 0) {
            owner.activity.dismissDialog(10);
            // names needs at least four entries. The field is cleared when names[3] is an empty
            // string or names[2] is null. For example, names[3]="" clears it, while names[3]=null
            // with names[2] set keeps it.
            if ((names[3] != null && names[3].length() == 0) || names[2] == null) {
                if (owner.activity.promotionKey != null) {
                    owner.activity.promotionKey.setText("");
                }
            }
            Utilities.showAlertDialog(activity, result);
        } else {
            // removeDialog, unlike dismissDialog, discards the managed dialog, so the next
            // showDialog(10) builds it afresh.
            owner.activity.removeDialog(10);
            if (result != null) {
                // args[2] and args[3] are read only on this path, so args must hold at least four
                // entries whenever result is not null.
                Utilities.showAlertDialogWithHandlers(activity, result, args[2], args[3]);
            } else {
                UiEngine.getInstance().dispatch(30034,
                         new Object[] { owner.activity }, null);
            }
        }
    }
}
