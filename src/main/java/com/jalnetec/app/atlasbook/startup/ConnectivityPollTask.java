/*
 * A TimerTask that polls the mobile network for WifiSettingsTask. Once the clock reaches the
 * owner's startTime it cancels the timer and posts an error. Once mobile data is connected it
 * cancels the timer and hands the owner back to the host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TimerTask;

class ConnectivityPollTask extends TimerTask {
	final WifiSettingsTask owner;
	
	ConnectivityPollTask(WifiSettingsTask owner) {
		this.owner = owner;
	}
	
	public void run() {
		ConnectivityManager connect = (ConnectivityManager) owner.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connect
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// owner.startTime is compared against the current wall-clock time, so it acts as an
		// absolute deadline rather than as a start point.
		if (System.currentTimeMillis() >= owner.startTime) {
			owner.timeoutTimer.cancel();
			owner.timeoutTimer.purge();
			owner.postError(owner.activity, null);
		}
		
		// getNetworkInfo returns null when the device has no mobile network type, so on such a
		// device only the deadline branch can fire.
		if (networkInfo != null && networkInfo.isConnected() == true) {
			owner.timeoutTimer.cancel();
			owner.timeoutTimer.purge();
			owner.getContext().startTask(owner);
		}
	}
}
