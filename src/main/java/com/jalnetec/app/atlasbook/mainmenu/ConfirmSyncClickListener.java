/*
 * Confirm handler that marks a master clear pending and cleans up the session. It then branches on
 * the traffic QA log setting and finally stops the screen listen service.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class ConfirmSyncClickListener implements DialogInterface.OnClickListener {


        final MainViewActivity owner;

        ConfirmSyncClickListener(MainViewActivity p) {
            owner =p;
        }
        public void onClick(DialogInterface dialog, int which) {
            owner.masterClearPending = true;
            owner.cleanupSession();
            // With the setting on, dialog 1003 is replaced by 1005. With it off, no dialog changes
            // here and the QA log is cleared and notified directly.
            if (AppSettings.getInstance(owner).isTrafficQaLog()) {
                owner.removeDialog(1003);
                owner.showDialog(1005);
            }
            else {
                owner.clearQALogAndNotify();
            }
            owner.stopScreenListenService();
        }

    
}
