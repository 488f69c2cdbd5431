package com.jalnetec.pal.wifi;

import com.jalnetec.pal.utils.IChangeListener;

import java.util.Vector;

/**
 * Wifi state monitor whose change listener is a general IChangeListener.
 */
public interface IWifiStatusMonitor {

    /**
     * Same numeric codes as IWifiManager.
     */
    public static final int WIFI_STATE_DISABLING    = 1;

    public static final int WIFI_STATE_DISABLED     = 0;

    public static final int WIFI_STATE_ENABLING     = 3;

    public static final int WIFI_STATE_ENABLED      = 2;

    public static final int WIFI_STATE_UNKNOWN      = 4;

    /**
     * Enabling the WIFI
     * 
     * @return Returns true if the Wifi enabling is triggered successfully.
     */
    boolean enableWifi(boolean enable);

    /**
     * Get the last scanned time.
     * 
     * @return Returns last scanned time
     */
    long getLastScannedTime();

    /**
     * Get scanned wifi list.
     * 
     * @return performed scan list: Vector<BasicWifiAccessPoint>
     */
    Vector getWifiScanList();

    /**
     * Get WIFI state.
     * 
     * @return Current WIF state
     */
    int getWifiState();

    /**
     * Perform a scan and update result to ScanResultList in the wifi engine
     * 
     * @return Returns true if scan operation needed and get initiated
     *         successfully. Returns false if failed or no scan operation needed
     */
    boolean requestWifiScan();

    /**
     * Sets a change listener.
     * 
     * @param listener
     *            a WifiChangeListener.
     */
    void setWifiChangeListener(IChangeListener listener);
}
