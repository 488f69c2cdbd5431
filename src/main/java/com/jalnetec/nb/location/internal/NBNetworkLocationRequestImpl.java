/*
 * Builds and sends a network location query. Networks and moved points collect in one
 * NetworkLocationParameters object, which startRequest hands to the NetworkLocationHandler
 * obtained for the listener at construction. Callers add networks, call startRequest, and use
 * Clear to begin a fresh query.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.network.LocationMovedPoint;
import com.jalnetec.nb.location.network.NetworkLocationHandler;
import com.jalnetec.nb.location.network.NetworkLocationParameters;
import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.util.Vector;

import sdk.NBInternal;

public class NBNetworkLocationRequestImpl {

	/**
	 * Null until the first network or moved point is added; Clear sets it back to null.
	 */
	private NetworkLocationParameters parameters; 
	private NetworkLocationHandler handler;
	private String apiKey = null;

	public NBNetworkLocationRequestImpl(NBNetworkLocationListenerImpl listener, String key) {
		// With a null listener, or with no context available, handler stays null and startRequest
		// does nothing.
		if (listener == null) return;
		NBContext context = NBInternal.getInstance().getContext();
		this.apiKey = key;
		if (context != null) {
			handler = NetworkLocationHandler.getHandler(listener, context);
		} 

	}

	public void AddMovedWifiNetwork(Vector movedWifiNetworks) {
		if (movedWifiNetworks != null && movedWifiNetworks.size() > 0) {
			// A new parameters object replaces any existing one, so networks added earlier are
			// dropped. Call this before AddNetwork to keep both.
			parameters = new NetworkLocationParameters();
			for (int x = 0; x < movedWifiNetworks.size(); x++) {
				LocationMovedPoint point = (LocationMovedPoint) movedWifiNetworks.elementAt(x);
				parameters.addLocationMovedPoint(point);
			}
			parameters.setWantExtendedLocationQuery(true);
			parameters.setWantLocationSettings(true);
			parameters.setWantLocationTiles(true);
			parameters.setProxyApiKey(this.apiKey);
		}

	}

	public void AddNetwork(AbstractNetworkType network) {
		if (network == null) return;
		// The first network creates the parameters and sets the request flags and key once; later
		// networks are only appended.
		if (parameters == null) {
			parameters = new NetworkLocationParameters(network);
			parameters.setWantExtendedLocationQuery(true);
			parameters.setWantLocationSettings(true);
			parameters.setWantLocationTiles(true);
			parameters.setProxyApiKey(this.apiKey);
		}else {
			parameters.addNetworkType(network);
		}

	}

	public void AddWifiNetwork(String macAddress, int signalStrength) {
		AddNetwork(new WIFINetwork(macAddress, signalStrength));
		if (BuildConfig.QA_LOGGING){
			NBQALogger.logWIFICellIDRequest(new WIFINetwork(macAddress, signalStrength));
		}
	}

	public void Clear() {
		parameters = null;
	}

	public void cancelRequest() {
		handler.cancelRequest();
	}

	public Object getInternalObject() {
		return handler;
	}

	public boolean isRequestInProgress() {
		return handler.isRequestInProgress();
	}

	public void startRequest() {
		if (handler == null || parameters == null) return;
		handler.startRequest(parameters);
		if (BuildConfig.QA_LOGGING){
			NBQALogger.logCellIDRequest(parameters);
		}
	}

}
