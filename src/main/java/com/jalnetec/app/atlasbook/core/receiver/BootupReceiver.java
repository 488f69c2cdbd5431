/*
 * On a boot broadcast, first cancels every notification the app posted so none survives a restart.
 * It then asks the notification controller to restore only when the stored unread SMS count is
 * above zero, so a pending SMS notice comes back and nothing else does.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

public class BootupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.c("BootupReceiver", "onReceive()");
    	// clear all in case it won't be cleared
    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		if(AppSettings.getInstance(context).getUnreadSmsCount() > 0) {
			UiEngine.initialize(context).getNotificationController().restore();
		}
    }
}
