/*
 * Skip handler for the probe dialog. After dismissing the dialog, it removes the owner's task from
 * its context when exitOnDecline is set, and otherwise sends message 1000 after 50 ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class SkipDismissListener implements DialogInterface.OnClickListener {

    final ProbeDialogRunnable probeRunnable;

    SkipDismissListener(final ProbeDialogRunnable probeRunnable) {
        this.probeRunnable = probeRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (probeRunnable.owner.exitOnDecline) {
            probeRunnable.owner.task.getContext().removeTask(probeRunnable.owner.task);
        } else {
            probeRunnable.owner.handler.sendEmptyMessageDelayed(1000, 50);
        }
    }
}
