/*
 * Click handler that turns Wi-Fi off, flags it for restoring, and starts polling connectivity for
 * the owning task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;

import com.jalnetec.app.atlasbook.core.UiEngine;

class WifiDisableClickListener implements
		DialogInterface.OnClickListener {
	private final ConfirmDialogRunnable confirmRunnable;

	WifiDisableClickListener(ConfirmDialogRunnable confirmDialogRunnable) {
		this.confirmRunnable = confirmDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		WifiManager manager = (WifiManager) this.confirmRunnable.owner.activity
				.getSystemService(Context.WIFI_SERVICE);
		manager.setWifiEnabled(false);
		UiEngine.getInstance().flagWifiRestore();
		// startTime holds a deadline, not a start: the current time plus timeoutMillis. For
		// example, a 30000 ms timeout puts it 30 seconds ahead.
		this.confirmRunnable.owner.startTime = System.currentTimeMillis()
				+ this.confirmRunnable.owner.timeoutMillis;
		// Polling starts after 100 ms and repeats every 100 ms on the owner's timer.
		this.confirmRunnable.owner.timeoutTimer.scheduleAtFixedRate(
				new ConnectivityPollTask(this.confirmRunnable.owner),
				100, 100);
		this.confirmRunnable.owner.retryPending = true;
	}
}
