package com.jalnetec.pal.android.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiScanListener;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Android Wi-Fi specific implementation of {@link IWifiManager}. <i>Extends {@link BroadcastReceiver} to receive the Wi-Fi scan results
 * broadcast.</i>
 */
public class AndroidWifiManager extends BroadcastReceiver implements IWifiManager {
	private WifiManager wifiManager;
	private IWifiScanListener listener = null;
	private Context context = null;
	private long lastScanTime = 0;
	private boolean fakeMode = false;

	/**
	 * Constructs an instance of AndroidWifiManager with the given Context.
	 * 
	 * @param context
	 *            the system context.
	 * 
	 */
	public AndroidWifiManager(Context context) {
		// Any failure here is swallowed; wifiManager may stay null and the getters then report no
		// Wi-Fi.
		try {
			// Checking if the OS runs in emulator - fake android
			if (Settings.Secure.ANDROID_ID == null || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) { //$NON-NLS-1$
				fakeMode = true;
			}
			this.context = context;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			IntentFilter wifiFilters = new IntentFilter();
			wifiFilters.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			// Registered for scan-result broadcasts so onReceive can stamp the scan time and
			// notify the listener.
			context.registerReceiver(this, wifiFilters);

		} catch (Exception e) {
			// could not initialize wifi, disable wifi in PAL
		}
	}

	/**
	 * Utility method to fake wifi scan results
	 * 
	 * @return a vector of fake wifi scan results
	 */
	private Vector fakeScanResults() {
		// The same list is built on every call; the values are fixed test data.
		Vector results = new Vector();
		results.add(new AndroidWifiNetwork("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222)); //$NON-NLS-1$ //$NON-NLS-2$
		results.add(new AndroidWifiNetwork("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222)); //$NON-NLS-1$ //$NON-NLS-2$
		return results;
	}

	/**
	 * Utility method to convert the android wifi scan result into a vector of {@link AndroidWifiNetwork}
	 * 
	 * @param results
	 *            the android wifi scan results
	 * @return a Vector of {@link AndroidWifiNetwork} objects associated to android wifi scan results
	 */
	private Vector toWifiNetworks(List results) {
		Vector networks = new Vector();
		if (results != null && !results.isEmpty()) {
			Iterator iter = results.iterator();
			while (iter.hasNext()) {
				ScanResult result = (ScanResult) iter.next();

				// ignore all ad-hoc networks
				if (result.capabilities.contains("[IBSS]")) { //$NON-NLS-1$
					continue;
				}

				AndroidWifiNetwork network =
					new AndroidWifiNetwork(result.BSSID, Math.abs(result.level), 0, result.SSID, result.frequency);
				if (network != null) {
					Vector capability = new Vector();
					String capabilities = result.capabilities;
					// An empty capability string means an open network.
					if (capabilities.length() == 0) {
						if (capability != null) {
							addCapability(capability, "authentication", "OPEN"); //$NON-NLS-1$ //$NON-NLS-2$
							network.setCapabilities(capability);
						}
					} else {
						// Several tags can match one entry, so one network may carry more than one
						// authentication and cipher entry.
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
					network.setCapabilities(capability);
					networks.add(network);
				}
			}
		}
		return networks;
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
			capability.addElement(new WifiCapability(tag, name));
		}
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

	/**
	 * Unregister listening of wifi scan results
	 */
	@Override
	protected void finalize() {
		// The receiver registered in the constructor is unregistered only when the object is
		// finalized.
		if (context != null) {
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
		if (fakeMode) {
			// In fake mode the time is refreshed on each call, so it is always the current time.
			lastScanTime = System.currentTimeMillis();
		}
		return lastScanTime;
	}

	/**
	 * Returns the list of Wi-Fi networks found in the most recent scan.
	 * 
	 * @return a vector of {@link AndroidWifiNetwork} objects, or null if the system WifiManager is not available.
	 */
	@Override
	public Vector getWifiNetworks() {
		// getWifiScanList returns the same result.
		return fakeMode ? fakeScanResults() : wifiManager != null ? toWifiNetworks(wifiManager.getScanResults()) : null;
	}

	/**
	 * Returns the list of Wi-Fi networks found in the most recent scan.
	 * 
	 * @return a vector of {@link AndroidWifiNetwork} objects, or null if the system WifiManager is not available.
	 */
	@Override
	public Vector getWifiScanList() {
		return fakeMode ? fakeScanResults() : wifiManager != null ? toWifiNetworks(wifiManager.getScanResults()) : null;
	}

	/**
	 * Gets the Wi-Fi scan timestamp.
	 * 
	 * @return the time of the last scan in millisecond or 0x0000000 if no scan has been made.
	 */
	@Override
	public long getWifiScanTimestamp() {
		// Unlike getLastScannedTime this is not refreshed in fake mode and stays 0 until a
		// broadcast arrives.
		return lastScanTime;
	}

	/**
	 * Checks the state of the WiFi on the device.
	 * 
	 * @return 0 disabled, 1 disabling, 2 enabled, 3 enabling, 4 unknown.
	 */
	@Override
	public int getWifiState() {
		if (fakeMode) {
			return 2;
		} else {
			if (wifiManager != null) {
				// Any unlisted system state falls through to 4.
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
	}

	/**
	 * Checks if wi-fi is turned on
	 * 
	 * @return true if wi-fi is on, false otherwise.
	 */
	@Override
	public boolean isWifiOn() {
		return fakeMode ? true : wifiManager != null ? wifiManager.isWifiEnabled() : false;
	}

	/**
	 * This method will be executed when the wifi scan has been completed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The time is stamped even when no listener is set.
		lastScanTime = System.currentTimeMillis();

		if (listener != null && wifiManager != null) {
			Vector networks = getWifiNetworks();
			listener.onWifiScanComplete(networks);
		}
	}

	/**
	 * Asynchronous request that causes the WiFi hardware rescan to take place.
	 * 
	 * @return true if the operation succeeds.
	 */
	@Override
	public boolean requestWifiScan() {
		// Returns false without scanning when Wi-Fi is off.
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
	 * 
	 */
	@Override
	public void setWifiChangeListener(IWifiScanListener changeListener) {
		this.listener = changeListener;
	}
}
