/*
 * Confirm handler that marks a master clear pending, cleans up the session and uploads the QA log
 * with the activity's upload listener. It then replaces dialog 1003 with 1004 and stops the screen
 * listen service.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.util.log.QALogUtility;

class ConfirmDownloadClickListener implements
        DialogInterface.OnClickListener {
    final MainViewActivity owner;

    ConfirmDownloadClickListener (MainViewActivity p) {
        owner = p;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        owner.masterClearPending = true;
        owner.cleanupSession();
        QALogUtility.uploadLogWithListener(owner, owner.createQALogUploadListener());
        // removeDialog drops the dialog's saved state, so a later showDialog(1003) builds it
        // again.
        owner.removeDialog(1003);
        owner.showDialog(1004);
        owner.stopScreenListenService();
    }
}
