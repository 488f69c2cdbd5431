package com.jalnetec.pal.android.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.pal.utils.IChangeListener;
import com.jalnetec.pal.wifi.IWifiStatusMonitor;
import com.jalnetec.pal.wifi.WifiScanResult;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Android Wi-Fi specific implementation of {@link IWifiStatusMonitor}. <i>Extends {@link BroadcastReceiver} to receive the Wi-Fi scan results
 * broadcast.</i>
 */
public class AndroidWifiStatusMonitor extends BroadcastReceiver implements IWifiStatusMonitor {
	/**
	 * Singleton variant of the Wi-Fi manager that only signals a change and leaves fetching
	 * results to the listener.
	 */
	private WifiManager wifiManager;
	private IChangeListener listener = null;
	private Context context = null;
	private long lastScanTime = 0;

	/**
	 * Constructs an instance of AndroidWifiStatusMonitor with the given Context.
	 * 
	 * @param con
	 *            the context.
	 * 
	 */
	AndroidWifiStatusMonitor(Context con) {
		// Any failure here is swallowed; wifiManager may stay null and the queries then report no
		// Wi-Fi.
		try {
			this.context = appContext(con);
			wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			IntentFilter wifiFilters = new IntentFilter();
			wifiFilters.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			this.context.registerReceiver(this, wifiFilters);

		} catch (Exception e) {
			// could not initialize wifi, disable wifi in PAL
		}
	}

	private static Context appContext(Context con) {
		Context app = con.getApplicationContext();
		return app != null ? app : con;
	}

	/**
	 * Retrieves an AndroidWifiStatusMonitor instance.
	 * 
	 * @param con
	 *            the context
	 * @return an instance of AndroidWifiStatusMonitor or null if this class can not be instantiated
	 */
	public static AndroidWifiStatusMonitor getInstance(Context con) {
		// Only the first non-null context creates the instance; the WifiManager and receiver stay
		// bound to its application context.
		if (instance == null) {
			if (con == null) {
				return null;
			} else {
				instance = new AndroidWifiStatusMonitor(con);
			}
		} else {
			if (con != null) {
				// Later contexts replace only the stored context, which finalize then uses to
				// unregister.
				instance.setContext(appContext(con));
			}
		}
		return instance;
	}

	/**
	 * Utility method to convert the android wifi scan result into a vector of {@link WifiScanResult}
	 * 
	 * @param results
	 *            the android wifi scan results
	 * @return a Vector of {@link WifiScanResult} objects associated to android wifi scan results
	 */
	private Vector toScanResults(List results) {
		Vector scanResults = new Vector();
		if (results != null && !results.isEmpty()) {
			Iterator iter = results.iterator();
			while (iter.hasNext()) {
				ScanResult result = (ScanResult) iter.next();

				// ignore all ad-hoc networks
				if (result.capabilities.contains("[IBSS]")) { //$NON-NLS-1$
					continue;
				}
				WifiScanResult scanResult = new WifiScanResult();
				if (scanResult != null) {
					Vector capability = new Vector();
					scanResult.setMacAddress(result.BSSID);
					scanResult.setSSID(result.SSID);
					scanResult.setFrequency(result.frequency);
					// Unlike AndroidWifiManager, the level is kept with its sign.
					scanResult.setSignalLevel(result.level);
					String capabilities = result.capabilities;
					if (capabilities.length() == 0) {
						if (capability != null) {
							addCapability(capability, "authentication", "OPEN"); //$NON-NLS-1$ //$NON-NLS-2$
							scanResult.setCapabilities(capability);
						}
					} else {
						if (capabilities.contains("WEP")) { //$NON-NLS-1$
							addCapability(capability, "authentication", "WEP"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("WPA-EAP")) { //$NON-NLS-1$
							addCapability(capability, "authentication", "WPA_ENTERPRISE"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("WPA2-EAP")) { //$NON-NLS-1$
							addCapability(capability, "authentication", "WPA2_ENTERPRISE"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("WPA-PSK")) { //$NON-NLS-1$
							addCapability(capability, "authentication", "WPA_PSK"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("WPA2-PSK")) { //$NON-NLS-1$
							addCapability(capability, "authentication", "WPA2_PSK"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("CCMP")) { //$NON-NLS-1$
							addCapability(capability, "cipher", "CCMP"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (capabilities.contains("TKIP")) { //$NON-NLS-1$
							addCapability(capability, "cipher", "TKIP"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					scanResult.setCapabilities(capability);
					scanResults.add(scanResult);
				}
			}
		}
		return scanResults;
	}

	/**
	 * Utility method that add capability to the given vector.
	 * 
	 * @param capability
	 *            the capabilities that this AP supports oterwise null.
	 * @param tag
	 *            the capability tag(authentication,ciphers)
	 * @param name
	 *            the capability name.
	 */
	private void addCapability(Vector capability, String tag, String name) {
		if (capability != null) {
			// Capabilities here are Pair objects of tag and name.
			capability.addElement(new Pair(tag, name));
		}
	}

	// singleton instance
	private static AndroidWifiStatusMonitor instance = null;

	/**
	 * Sets the current context
	 * 
	 * @param context
	 *            the current context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Enables/disables the WiFi hardware.
	 * 
	 * @param enable
	 *            enable WiFi if true, disable otherwise.
	 * 
	 * @return true if the operation succeeds.
	 */
	@Override
	public boolean enableWifi(boolean enable) {
		if (wifiManager != null) {
			return wifiManager.setWifiEnabled(enable);
		}
		return false;
	}

	@Override
	protected void finalize() {
		if (context != null) {
			// Unregisters through the latest context from setContext, normally the application
			// context used to register.
			context.unregisterReceiver(this);
		}
	}

	/**
	 * Returns the timestamp indicating when wifi was last scanned.
	 * 
	 * @return the time stamp, or 0x00000000 if Wi-Fi is not currently scanned.
	 */
	@Override
	public long getLastScannedTime() {
		return lastScanTime;
	}

	/**
	 * Returns the list of available Wifi Signals
	 * 
	 * @return a vector of {@link WifiScanResult} objects, or null if the system WifiManager is not available.
	 */
	@Override
	public Vector getWifiScanList() {
		return wifiManager != null ? toScanResults(wifiManager.getScanResults()) : null;
	}

	/**
	 * Checks the state of the WiFi on the device.
	 * 
	 * @return 0 disabled, 1 disabling, 2 enabled, 3 enabling, 4 unknown.
	 */
	@Override
	public int getWifiState() {
		if (wifiManager != null) {
			switch (wifiManager.getWifiState()) {
			case WifiManager.WIFI_STATE_DISABLED: {
				return 0;
			}
			case WifiManager.WIFI_STATE_DISABLING: {
				return 1;
			}
			case WifiManager.WIFI_STATE_ENABLED: {
				return 2;
			}
			case WifiManager.WIFI_STATE_ENABLING: {
				return 3;
			}
			}
		}
		return 4;
	}

	/**
	 * This method will be executed when the wifi scan has been completed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		lastScanTime = System.currentTimeMillis();
		if (listener != null) {
			// Only signals that a scan finished; the listener calls getWifiScanList for the
			// results.
			listener.OnChanged();
		}
	}

	/**
	 * Requests a wifi scan
	 * 
	 * @return the result of the requested scan operation
	 */
	@Override
	public boolean requestWifiScan() {
		if (wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.startScan()) {
			return true;
		}
		return false;
	}

	/**
	 * Registers the given listener for wifi scans.
	 * 
	 * @param changeListener
	 *            the listener to be registered.
	 */
	@Override
	public void setWifiChangeListener(IChangeListener changeListener) {
		this.listener = changeListener;
	}
}
