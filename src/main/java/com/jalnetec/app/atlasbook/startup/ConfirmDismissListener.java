/*
 * Click handler for the probe dialog that dismisses it. When the owner requires confirmation, it
 * runs postAction(5) and sends message 2000 after 100 ms; otherwise it sends message 1000 after 50
 * ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final ProbeDialogRunnable probeRunnable;

    ConfirmDismissListener(final ProbeDialogRunnable probeRunnable) {
        this.probeRunnable = probeRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (probeRunnable.owner.confirmationRequired) {
            probeRunnable.owner.postAction(5);
            probeRunnable.owner.handler.sendEmptyMessageDelayed(2000, 100);
        } else {
            probeRunnable.owner.handler.sendEmptyMessageDelayed(1000, 50);
        }
    }
}
