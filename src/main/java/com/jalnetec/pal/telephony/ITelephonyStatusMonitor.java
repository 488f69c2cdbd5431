/*
 * Declares queries for the phone's cell tower, signal strength, call state and device identity;
 * tower data comes back as CDMANetwork or GSMNetwork objects.
 */
package com.jalnetec.pal.telephony;

public interface ITelephonyStatusMonitor {

	/**
	 * Phone type codes: none, GSM or CDMA.
	 */
	public static final int PHONE_TYPE_NONE = 0;

	public static final int PHONE_TYPE_GSM = 1;

	public static final int PHONE_TYPE_CDMA = 2;

	public int GetNetworkType();

	public void clearState();

	public void destroy();

	public CDMANetwork getCellCDMATowerInformation();

	public int getCellTowerSignalStrength();

	public String getDeviceID();

	public String getDeviceNumber();

	public GSMNetwork getGSMCellTowerInformation();

	public boolean isNetworkLocationAllowed();

	public boolean isOnCall();
}
