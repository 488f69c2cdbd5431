/*
 * Reports Android network state to the platform layer and relays connectivity broadcasts to one
 * listener. A single lazily created instance registers a connectivity receiver and seeds the wifi
 * and mobile connected flags. The receiver later updates those flags and calls
 * notifyConnectivityChanged. Status and type queries read the system ConnectivityManager afresh on
 * each call. destroy unregisters the receiver and clears the singleton, so the next getInstance
 * builds and registers a new one.
 */
package com.jalnetec.pal.android.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.network.NetworkStatus;

/***
 * Connectivity manager implementation on Android platform.
 */
public class AndroidConnectivityManager implements NetworkConnectivityManager {

	// keep track of the changes
	boolean wifiConnected;
	/**
	 * Last seen connected flags, read and written by ConnectivityReceiver to detect the change
	 * from no connection to some connection.
	 */
	boolean mobileConnected;
	ConnectivityListener listener;
	ConnectivityManager connectivityManager;

	// network subtypes that are compared by their raw values
	private static final int SUBTYPE_LTE = 13;
	private static final int SUBTYPE_EHRPD = 14;
	private static final int SUBTYPE_HSPAP = 15;

	private static final int SUBTYPE_IDEN = 11;
	private static final int SUBTYPE_EVDO_B = 12;

	// singleton class
	private static AndroidConnectivityManager instance;

	// the broadcast action for connectivity changes
	private String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private Context context = null;

	private BroadcastReceiver receiver;

	@Override
	public void destroy() {
		if(listener != null) {
			listener = null;
		}

		if (context != null) {
		    context.unregisterReceiver(receiver);
		}

		instance = null;
	}

	@Override
	public NetworkStatus getNetworkStatus(byte type) {
	    // translate into android network type
	    int networkType = -1;
    	// Maps the platform type code: 0 is wifi, 1 is mobile, and any other code returns null.
    	switch(type) {
    		case 0:
    			networkType = ConnectivityManager.TYPE_WIFI;
    			break;
    		case 1:
    			networkType = ConnectivityManager.TYPE_MOBILE;
    			break;
    		default:
    			return null;
    	}

        NetworkInfo info = connectivityManager.getNetworkInfo(networkType);
        if (info == null) { // no such radio on the device
            return new AndroidNetworkStatus(type, false, false, false, false, false);
        }
        boolean isActive = false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null) {
        	// Active only when the system's current default network is this same type; with no
        	// active network, both types report inactive.
        	isActive = (activeNetworkInfo.getType() == networkType) ? true : false;
        }

        NetworkStatus status = new AndroidNetworkStatus(
        		type, info.isAvailable(), info.getState() == NetworkInfo.State.CONNECTING, info.isConnected(), isActive, info.isRoaming());
        return status;
	}

	@Override
	public String getNetworkType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String type;
		// With no active network, or an active one that is neither wifi nor mobile, the result is
		// "nonetwork"; a mobile subtype that matches no case gives "mobile".
		if(info == null) {
			type = "nonetwork";
		} else {
			int internalType = info.getType();
			if(internalType == ConnectivityManager.TYPE_WIFI) {
				type = "wifi";
			} else if(internalType == ConnectivityManager.TYPE_MOBILE) {
				int internalSubType = info.getSubtype();
				switch(internalSubType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					type = "1xrtt";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					type = "cdma";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					type = "edge";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					type = "evdo-0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					type = "evdo-a";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					type = "gprs";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					type = "umts";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					type = "hsdpa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					type = "hspa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					type = "hsupa";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					type = "unknown";
					break;
				// These subtypes are matched against their raw values through the constants above;
				// for example, subtype 13 gives "lte".
				case SUBTYPE_LTE:
					type = "lte";
					break;
				case SUBTYPE_HSPAP:
					type = "hspap";
					break;
				case SUBTYPE_EHRPD:
					type = "ehrpd";
					break;
				case SUBTYPE_EVDO_B:
					type = "evdo-b";
					break;
				case SUBTYPE_IDEN:
					type = "iden";
					break;
				default:
					type = "mobile";
				}
			} else {
				type = "nonetwork";
			}
		}

		return type;
	}

	@Override
	public void setConnectivityListener(ConnectivityListener listener) {
		this.listener = listener;
	}

	/**
	 * Private so that instances come only from getInstance; registering the receiver here means
	 * each created instance listens for connectivity broadcasts until destroy.
	 */
	private AndroidConnectivityManager(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device may have no mobile radio, so a missing mobile entry counts as disconnected.
		mobileConnected = mobile != null && mobile.isConnected();
		wifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		receiver = new ConnectivityReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(CONNECTIVITY_ACTION));
	}

	public static AndroidConnectivityManager getInstance(Context context) {
		// The context passed on the first call is kept, and later contexts are ignored until
		// destroy clears the instance.
		if(instance == null) {
			instance = new AndroidConnectivityManager(context);
		}

		return instance;
	}

	final synchronized void notifyConnectivityChanged() {
	    // The listener is read once into a local, so the checked reference is the one called even
	    // if the field changes meanwhile.
	    ConnectivityListener currentListener = listener;
	    if (currentListener != null) {
		currentListener.onConnectivityChanged();
		}
	}

	public int getWifiSignalLevel() {
		WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// -1 lies outside the 0 to 4 range returned below, marking that no signal level can be
		// read.
		if (!wifimgr.isWifiEnabled())
			return -1; // cannot read RSSI

		WifiInfo wifiInfo = wifimgr.getConnectionInfo();
		int rssi = wifiInfo.getRssi();

		// Scales the RSSI into 5 buckets, so the result runs from 0 (weakest) to 4 (strongest).
		return WifiManager.calculateSignalLevel(rssi, 5);
	}
}
