/*
 * When the dialog is canceled, deletes the logout task's token file through the application
 * context and then exits the app, so the deletion runs first.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Called when the dialog is canceled.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ChangeServerDialog host;
    
    DownloadCancelListener(ChangeServerDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.logoutTask.deleteTokenFile(host.logoutTask.activity.getApplicationContext());
        LogoutTask.exitApp();
    }
}
