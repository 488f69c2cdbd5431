package com.jalnetec.pal.android.telephony;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements ITelephonyStatusMonitor for Android
 */
public class CellTelephonyMonitor implements ITelephonyStatusMonitor {	

	private static final int MIN_SIGNAL_UPDATE_INTERVAL_MS = 1000;
	private static final long CELL_REFRESH_INTERVAL_MS = 1000 * 15;
	private static CellTelephonyMonitor instance = null;
	private TelephonyManager telephonyManager = null;	
	private int cellId = 0; // GSM
	private int locationAreaCode = 0; // GSM
	private int mobileCountryCode = 0; // GSM
	private int mobileNetworkCode = 0; // GSM
	private int systemId; // CDMA
	private int networkId; // CDMA
	private int baseStationId; // CDMA
	int signalStrength = 0;
	private long lastCellRefreshMillis = 0;
	private boolean emulator = false;
	long lastSignalUpdateMillis = 0;

	private Context context = null;
	private static String carrierKeyword = "verizon";
	
	boolean serviceAvailable;
	List neighboringCells = new LinkedList();
	
	private PhoneStateListener phoneStateListener = new SignalStateListener(this);
	
	public CellTelephonyMonitor(Context context) {
		this.context = context;
		try {
			if ((Settings.Secure.ANDROID_ID == null) ||
					"google_sdk".equals(Build.PRODUCT) ||
					"sdk".equals(Build.PRODUCT)) {
				emulator = true;
			}
			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) this.context .getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					telephonyManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CellTelephonyMonitor getInstance(Context context){
		if(instance == null){
			instance = new CellTelephonyMonitor(context);
		}
		return instance;
	}
	
	final void refreshCellLocation(){
		GsmCellLocation gsmCellLocation;
		CdmaCellLocation cdmaCellLocation;
		CellLocation cellLocation;
		
		if (telephonyManager == null ||	emulator){
			return;
		}
		
		String networkOperator;
		
		switch(GetNetworkType()){
		case TelephonyManager.PHONE_TYPE_GSM:
			cellLocation = telephonyManager.getCellLocation();
			if (cellLocation != null) {
				gsmCellLocation = (GsmCellLocation) cellLocation;
				cellId = gsmCellLocation.getCid();
				locationAreaCode = gsmCellLocation.getLac();
				networkOperator = telephonyManager.getNetworkOperator();
				if (networkOperator != null && networkOperator.length() > 0) {
					try{
						mobileCountryCode = Integer.parseInt(networkOperator.substring(0, 3));
						mobileNetworkCode = Integer.parseInt(networkOperator.substring(3));
					} catch(NumberFormatException nfe){
						
					}
				}
			} else{
				cellId = -1;
				locationAreaCode = -1;
				mobileCountryCode = -1;
				mobileNetworkCode = -1;
			}
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			cellLocation = telephonyManager.getCellLocation();
			if (cellLocation != null) {
				cdmaCellLocation = (CdmaCellLocation) cellLocation;
				baseStationId = cdmaCellLocation.getBaseStationId();
				systemId =  cdmaCellLocation.getSystemId();
				networkId = cdmaCellLocation.getNetworkId();				
			} else {
				baseStationId = -1;
				systemId =  -1;
				networkId = -1;				
			}
			break;
		}
		lastCellRefreshMillis = System.currentTimeMillis();
	}
	
	private boolean isCarrierNetwork(){
		String brand = Build.BRAND.toLowerCase();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperatorName = telephonyManager.getSimOperatorName();
		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		simOperatorName = simOperatorName.toLowerCase();		
		networkOperatorName = networkOperatorName.toLowerCase();
		String keyword = carrierKeyword.toLowerCase();
		if(simOperatorName.contains(keyword) || brand.contains(keyword) || networkOperatorName.contains(keyword)){
			return true;
		} else {
			return false;
		}
	}
	
	// Returns network type, which corresponds to values of TelephonyManager.PHONE_TYPE_*;
	// the emulator reports CDMA.
	@Override
	public int GetNetworkType() {
		if (emulator) {
			return TelephonyManager.PHONE_TYPE_CDMA;
		}
		CellLocation cellLocation;
		if (telephonyManager != null) {
			cellLocation = telephonyManager.getCellLocation();
			if (cellLocation != null) {
				if (GsmCellLocation.class.isInstance(cellLocation)) {
					return TelephonyManager.PHONE_TYPE_GSM;
				} else if (CdmaCellLocation.class.isInstance(cellLocation)) {
					return TelephonyManager.PHONE_TYPE_CDMA;
				}
			}
		}
		return TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Gets the information about the cell you are currently connected to.
	 * 
	 * @return a new CDMANetwork object with current cell tower id information.
	 *         	<br> null if this method is not supported on the platform. For
	 *         	example, if GetNetworkType() returns TelephonyManager.PHONE_TYPE_GSM.
	 */
	@Override
	public CDMANetwork getCellCDMATowerInformation() {		
		if (emulator) {
			return new CDMANetwork(2, 55, 5777, -87);
		}

		if (GetNetworkType() != TelephonyManager.PHONE_TYPE_CDMA) {
			return null;
		}

		if(System.currentTimeMillis() - lastCellRefreshMillis >= CELL_REFRESH_INTERVAL_MS){
			refreshCellLocation();
		}
		
		if (systemId != 0 || networkId != 0 || baseStationId != 0) {
			CDMANetwork cdmaNetwork = null;
			CellTelephonyMonitor cellMonitor = getInstance(null);
			if(cellMonitor != null){
				signalStrength = cellMonitor.getCellTowerSignalStrength();
			}
			cdmaNetwork = new CDMANetwork(systemId, networkId, baseStationId, signalStrength);
			return cdmaNetwork;
		}
		return null;
	}

	/**
	 * Gets the last signal strength reported by the phone state listener.
	 * 
	 * If no signal strength update has been received yet, 0 is returned.
	 * 
	 * @return the last reported signal strength.
	 */
	@Override
	public int getCellTowerSignalStrength() {
		return signalStrength;
	}
	
	/**
	 * Gets the information about the GSM cell you are currently connected to.
	 * 
	 * @return a new GSMNetwork object with current cell tower id information.<br>
	 * 		null if this method is not supported on the platform or there is no 
	 *      cell information available. 
	 * 		For example, if GetNetworkType() returns TelephonyManager.PHONE_TYPE_CDMA
	 */
	@Override
	public GSMNetwork getGSMCellTowerInformation() {
		if(GetNetworkType() != TelephonyManager.PHONE_TYPE_GSM){
			return null;
		}
		if(System.currentTimeMillis() - lastCellRefreshMillis >= CELL_REFRESH_INTERVAL_MS){
			refreshCellLocation();
		}
		
		if (mobileCountryCode != 0 || mobileNetworkCode != 0 || locationAreaCode != 0 || cellId != 0) {
			GSMNetwork gsmNetwork = null;
			CellTelephonyMonitor cellMonitor = getInstance(null);
			if(cellMonitor != null){
				signalStrength = cellMonitor.getCellTowerSignalStrength();
			}
			gsmNetwork = new GSMNetwork(mobileCountryCode, mobileNetworkCode, locationAreaCode, cellId, signalStrength);
			return gsmNetwork;
		}
		return null;
	}

	/**
	 * Checks whether network location may be used.
	 * 
	 * @return true if the carrier does not require network location to be enabled
	 *          in the location settings, or if the setting is enabled.
	 */
	@Override
	public boolean isNetworkLocationAllowed(){
		if(isCarrierNetwork() == false){
			return true;
		} else {
			if (context != null){
				String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
				if(locationProviders != null){
					locationProviders = locationProviders.toLowerCase();
					return locationProviders.contains("");
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Checks if there is one or more calls in progress in the main communication
	 * channel.
	 * 
	 * The device may still be running any number of data sessions in parallel.
	 * 
	 * @return true if at least one call is in progress.
	 */
	@Override
	public boolean isOnCall() {
		return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public void clearState() {

	}

	/**
	 * Stops listening for phone state changes and clears the shared instance.
	 */
	@Override
	public synchronized void destroy() {
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		telephonyManager = null;
		instance = null;
	}

	@Override
	public String getDeviceID() {
		return telephonyManager.getDeviceId();
	}
	
	@Override
	public String getDeviceNumber() {
		return telephonyManager.getLine1Number();
	}
	
	public int getSignalStrength() {
		return signalStrength;
	}
	
	public List getNeighboringCells(){
		if(telephonyManager != null){
			return telephonyManager.getNeighboringCellInfo();
		} else {
			return neighboringCells;
		}
	}
}
