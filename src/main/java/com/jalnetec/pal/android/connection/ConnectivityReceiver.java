/*
 * Handles each connectivity broadcast for one AndroidConnectivityManager. In QA logging builds it
 * first logs the current network. It then recomputes the wifi and mobile connected flags and
 * signals the listener when connectivity returns after none. Finally it stores the new flags and
 * always notifies a change.
 */
package com.jalnetec.pal.android.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;

/***
 * Receiver used to keep track of the network connection changes
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final AndroidConnectivityManager manager;

	ConnectivityReceiver(AndroidConnectivityManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BuildConfig.QA_LOGGING) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
            // The active network can be null while the broadcast still carries the network that
            // changed, so the intent extra is used as a fallback.
            if (info == null) {
                info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            }
			if (info == null) {
				QALogger.logNetEvent("StatusChanged",
						"There is no network coverage.",
						"AndroidConnectivityManager.java",
						55);
			} else {
				String cannectionType = info.getTypeName();
				String subType = info.getSubtypeName();
				String connectionState = info.getState().name();

	            StringBuilder sb = new StringBuilder(64);
	            sb.append(cannectionType);
	            sb.append(", ");
	            // The subtype is often empty for wifi, in which case the message reads like "WIFI,
	            // state is CONNECTED."
	            if (subType != null && subType.length() != 0) {
	                sb.append(subType);
	                sb.append(", ");
	            }
	            sb.append("state is ");
	            sb.append(connectionState);
	            sb.append(".");
	            QALogger.logNetEvent("StatusChanged", sb.toString(),
						"AndroidConnectivityManager.java",
						70);
			}
		}

		// get connected status
		NetworkInfo mobileInfo = manager.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobile = mobileInfo != null && mobileInfo.isConnected();
		boolean wifi = manager.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

		// This check must use the flags from before this broadcast, which is why the update below
		// comes after it. For example, previous flags false/false and wifi now true fire
		// onNetworkConnectionStarted once, and a later broadcast with wifi still true does not.
		if(!manager.mobileConnected && !manager.wifiConnected) {
			// currently no connections at all
			if(mobile || wifi) {
				// now either wifi or radio is connected
				if(manager.listener != null) {
					manager.listener.onNetworkConnectionStarted();
				}
			}
		}

		// update the flags
		manager.wifiConnected = wifi;
		manager.mobileConnected = mobile;
		manager.notifyConnectivityChanged();
	}
}
