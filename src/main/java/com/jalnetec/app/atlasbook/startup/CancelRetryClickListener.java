/*
 * Dialog button listener that ignores which button was pressed and cancels the owner reached
 * through its ShowAgreementRunnable host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelRetryClickListener implements android.content.DialogInterface.OnClickListener {
    final ShowAgreementRunnable host;
    
    CancelRetryClickListener(ShowAgreementRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.owner.cancel();
    }
}
