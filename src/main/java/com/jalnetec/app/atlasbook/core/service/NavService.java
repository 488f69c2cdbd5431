/*
 * Keeps the app in the foreground while it runs by posting the notification built by the
 * UiEngine's notification controller, and lets local clients bind through NavServiceBinder to
 * reach the instance.
 */
package com.jalnetec.app.atlasbook.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

public class NavService extends Service
{

	private final IBinder binder = new NavServiceBinder(this);

	private void showForegroundNotification()
	{
		// start foreground
		startForeground(R.string.IDS_RETURN_TO_PRODNAME, UiEngine.getInstance()
				.getNotificationController().buildNotification());
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		showForegroundNotification();
	}

	@Override
	public void onDestroy()
	{
		UiEngine.getInstance().getNotificationController().setServiceRunning(false);
		stopForeground(true);
	}

	@Override
	public int onStartCommand(android.content.Intent intent, int flags,
			int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed for memory.
		return START_STICKY;
	};

}
