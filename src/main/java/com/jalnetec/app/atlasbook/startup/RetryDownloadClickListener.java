/*
 * Dialog button listener that schedules the logout task's token file task when no token file
 * exists, and otherwise reports error type 1 to the logout task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    final ChangeServerDialog host;
    
    RetryDownloadClickListener(ChangeServerDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!host.logoutTask.tokenFileExists()) {
            host.logoutTask.scheduleTokenFileTask(host.logoutTask.activity);
        } else {
            host.logoutTask.onError(1, null);
        }
    }
}
