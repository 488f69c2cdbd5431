/*
 * Task that, when its condition is met and Wi-Fi is on, calls onError with the initial state,
 * which posts a ConfirmDialogRunnable to the main thread. In every other case it hands itself
 * straight back to its host. onComplete hands it back again only while retryPending is true.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.util.Timer;

class WifiSettingsTask extends BaseNetworkTask
{
	long startTime;
	boolean retryPending = false;
	Timer timeoutTimer = new Timer();
	long timeoutMillis = 30000L;
	/**
	 * It also serves as a case label in onError, which works because a final int set from a
	 * constant is a compile-time constant.
	 */
	private final int initialState = 0;
	Activity activity;
	private Handler handler;
	WifiSettingsTask(TaskHost taskHost){
		super(new CoreCondition(), taskHost);
		activity = taskHost.getActivity();
		// Bound to the activity's main looper, so ConfirmDialogRunnable runs on the UI thread.
		handler = new Handler(activity.getMainLooper());
	}

	
	@Override
	public void onStart()
	{
		if(this.isConditionMet()){
			Logger.debug(this, "is executeEvent ? WIFISettingEvent");
			WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

			if (wifiManager.isWifiEnabled())
			{
				onError(initialState, null);

			} else
			{
				this.getContext().startTask(this);
			}
		} else {
			this.getContext().startTask(this);
		}
	}

	@Override
	public void onError(int errorEvent, NBException e)
	{
		// Only state 0 shows the dialog; any other code is ignored, and so is the passed
		// exception.
		switch (errorEvent)
		{
		case initialState:
			handler.post(new ConfirmDialogRunnable(this));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onComplete()
	{
		if (retryPending)
		{
			this.getContext().startTask(this);
		}
	}
}
