/*
 * Dialog key listener bound to a DownloadDialogActivity: a back key press removes that activity's
 * session from SessionManager, finishes the activity and consumes the event, while any other key
 * returns false so normal handling continues.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.SessionManager;

class DownloadBackKeyListener implements DialogInterface.OnKeyListener {
    final DownloadDialogActivity activity;

    DownloadBackKeyListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode != 4) {
            return false;
        }
        SessionManager.getInstance().removeSession(this.activity.sessionState.getSessionId());
        this.activity.finish();
        return true;
    }
}
