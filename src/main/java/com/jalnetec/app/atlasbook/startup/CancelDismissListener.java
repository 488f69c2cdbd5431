/*
 * Handles cancelling the probe dialog of a ProbeDialogRunnable's owner. After dismissing the
 * dialog, it chooses its next step from two owner flags, exitOnDecline and confirmationRequired.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {

    final ProbeDialogRunnable probeRunnable;

    CancelDismissListener(final ProbeDialogRunnable probeRunnable) {
        this.probeRunnable = probeRunnable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (probeRunnable.owner.exitOnDecline) {
            // When confirmation is required, postAction(5) runs and then message 4000 is sent
            // after 100 ms. Without it, the owner's task is removed from its own context, and
            // nothing happens if task is null.
            if (probeRunnable.owner.confirmationRequired) {
                probeRunnable.owner.postAction(5);
                probeRunnable.owner.handler.sendEmptyMessageDelayed(4000, 100);
            } else if (probeRunnable.owner.task != null) {
                probeRunnable.owner.task.getContext().removeTask(probeRunnable.owner.task);
            }
        } else {
            // When not exiting, confirmation leads to postAction(5) and message 3000 after 100 ms.
            // Otherwise message 1000 is sent after 50 ms, the same fallback the confirm and skip
            // listeners use.
            if (probeRunnable.owner.confirmationRequired) {
                probeRunnable.owner.postAction(5);
                probeRunnable.owner.handler.sendEmptyMessageDelayed(3000, 100);
            } else {
                probeRunnable.owner.handler.sendEmptyMessageDelayed(1000, 50);
            }
        }
    }
}
