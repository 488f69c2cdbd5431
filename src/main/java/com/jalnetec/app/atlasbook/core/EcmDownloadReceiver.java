/*
 * Handles the ECM notification broadcast by toggling the city download. It resumes a download that
 * is paused and pauses one that is running, going by the download status and the stored paused
 * setting.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.log.Logger;

class EcmDownloadReceiver extends BroadcastReceiver {
    final NotificationController controller;

    EcmDownloadReceiver(NotificationController owner) {
        this.controller = owner;
    }

    public void onReceive(Context context, Intent intent) {
        // Does nothing unless the action matches and the controller still holds a notification.
        if (intent.getAction().equals("com.nim.internal.ecmaction") && this.controller.notification != null) {
            // Status 2 with the paused flag set dispatches 90004, logged as resume. Status 1 with
            // the flag clear dispatches 90003, logged as pause. Every other combination is only
            // logged as an error.
            if (UiEngine.initialize(context).getBnHelper().getCityDownloadStatus() == 2
                    && AppSettings.getInstance(context).isEcmPaused()) {
                UiEngine.initialize(context).dispatch(90004, null, null);
                Logger.info("NotificationController", "ECMNotification resume download");
            } else if (UiEngine.initialize(context).getBnHelper().getCityDownloadStatus() != 1
                    || AppSettings.getInstance(context).isEcmPaused()) {
                Logger.error("NotificationController", "no handle case for the download status");
            } else {
                UiEngine.initialize(context).dispatch(90003, null, null);
                Logger.info("NotificationController", "ECMNotification pause download");
            }
        }
    }
}
