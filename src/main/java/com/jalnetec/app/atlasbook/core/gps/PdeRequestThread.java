/*
 * Base class for the handler thread that owns one PDE provider's login and GPS requests. A
 * RequestHandler feeds it settings plus login, start and stop messages, and subclasses implement
 * those requests against their vendor API. Login results can be routed through onPdeSuccess and
 * onPdeFailure, which share state with the provider: ProviderState, the gpsWarm cancel flag, the
 * cached serverAddress, the timeout timer and mockLocation for the mobile-network bypass. Location
 * callbacks land in onLocationChanged, which forwards them and ends the one-off request flagged by
 * fixInProgress.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.android.gps.PlaceRecord;
import com.jalnetec.pal.location.NBLocation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;

/**
 * <code>PdeRequestThread</code> represents a thread that is responsible for issuing PDE login and GPS 
 * location requests. 
 *
 */

public abstract class PdeRequestThread extends HandlerThread implements LocationListener {

	final PdeLocationProvider provider;
	/**
	 * Current subscription; null means unsubscribed, and the request paths and onLocationChanged
	 * check it before doing work.
	 */
	PlaceRecord settings;
	
	public Handler handler;
	
	public PdeRequestThread(PdeLocationProvider provider, String name) {
        super(name);
		this.provider = provider;
		// Runs before any subclass constructor body, so subclasses must reach their manager
		// through super.provider here.
		registerListener();
	}
	
	protected abstract void registerListener();
	protected abstract void unregisterListener();
	
	protected abstract void makePdeRequest();
	protected abstract void makeGpsRequest();
	
	protected abstract void stopRequest(boolean purgeSettings);
	
	protected PlaceRecord getSettings() {
		PlaceRecord pr = null;
		
		if (settings == null) return pr;
		
		// While fixInProgress is set, requests use a copy of the saved "normal" settings marked
		// selected, leaving the subscription itself untouched for use after the first location.
		if (provider.fixInProgress) {
			pr = UiEngine.getInstance().getLocationHelper().getSavedSettings("normal").clone();
			pr.selected = true;
	    } else {
	    	pr = settings;
	    }
		return pr;
	}
	
	protected void setIntentToCancel(boolean value) {
		Logger.debug(this,"intentToCancel = "+value);
		// The cancel intent lives in the provider's gpsWarm flag, so it is shared with anything
		// else that reads that field.
		provider.gpsWarm = value;
	}
	
	protected void unsubscribe() {
		if (settings != null) {
			Logger.debug(this, "Unsuscribing");
		}
		settings = null;
	}
	
	protected boolean isIntentToCancel() {
		return provider.gpsWarm;
	}
	
	public void onProviderDisabled(String provider) {
		boolean unsubscribe = (settings != null);
		Logger.error(this, "provider disabled"+(unsubscribe?", canceling":""));
		if (unsubscribe) {
			stopRequest(true);
		}
	}
	
	public boolean isSubscribed() {
		return settings != null;
	}

	protected void onPdeFailure() {
		Logger.debug(this,"pde failure - intentToCancel "+provider.gpsWarm);
		// Clearing the cached address makes the next login resolve the host again and bring the
		// bypass back up, since connectViaWifiBypass only acts while serverAddress is null.
		provider.serverAddress = null;
		provider.setPdeState(ProviderState.REQUEST_NEEDED);

		cancelTimeout();

		// A stop that arrived during login turns the failure into a teardown of the bypass instead
		// of a retry.
		if (provider.gpsWarm) {
			provider.gpsWarm = false;
			stopWifiBypass();
		} else {
			provider.retryLogin();
		}
	}

	protected void onPdeSuccess() {
		Logger.debug(this,"pde success - intentToCancel "+provider.gpsWarm);
		cancelTimeout();

		// Likewise a pending cancel discards a successful login: state returns to REQUEST_NEEDED
		// and no start is sent.
		if (provider.gpsWarm) {
			provider.gpsWarm = false;
			provider.setPdeState(ProviderState.REQUEST_NEEDED);
			stopWifiBypass();
		} else {
			provider.setPdeState(ProviderState.READY);

			provider.sendStartMessage();
		}
	}
	
	/**
	 * Returns true without doing anything when an address is cached. Otherwise it requests the
	 * SUPL feature on the mobile network and polls the SUPL network once a second, for up to
	 * settings.count / 1000 attempts; for example, a count of 5000 allows five polls. The loop
	 * stops early if settings becomes null. The result comes from the last network info read,
	 * which is the one read before the loop if the loop runs zero times.
	 */
	protected boolean connectViaWifiBypass() {
		boolean result = true; 
		// Only while the PDE address has not been resolved yet, bring up the SUPL mobile network.
		if (provider.serverAddress == null) {
			Logger.debug(this,"Using wifi bypass to perform PDE login");
			int i = 0;
			boolean isConnected = true;
			
			// mockLocation marks the bypass as active; stopWifiBypass clears it, and
			// VzwAgpsThread.stopRequest reads it to decide whether a teardown is needed.
			provider.mockLocation = true;
			ConnectivityManager connMgr = (ConnectivityManager) provider.context.
	    			getSystemService(Context.CONNECTIVITY_SERVICE);
    	
			int ret = connMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableSUPL");
			Logger.info(this, "SocketConnectionHandler result = " + ret);
		
			int wait = 1000;
			NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL);
			
			while (settings != null && i < settings.count / wait) {
				info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL);
				isConnected = info != null && info.isConnected();
				if (isConnected) break;
				Logger.info(this, "SocketConnectionHandler Not Connected i = " + i);
			
				i++;
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			result = info != null && info.isConnected(); // mobile service
			Logger.error(this,"hipri = "+result);
			
			if (result == false) {
				Logger.info(this, "Mobile service not connected in i+1 sec");
			}
			Logger.info(this, "attempted no i = " + i);
		}
		return result;
		
	}
	
	protected void startTimeout() {
		// Any earlier timer is cancelled first, so only one timeout is pending. The task fires
		// after 30 seconds unless cancelTimeout runs first, as both onPdeSuccess and onPdeFailure
		// do.
		provider.timeoutTask = new PdeTimeoutTask(this);
		if (provider.timer != null) {
			provider.timer.cancel();
			provider.timer = null;
		}
		provider.timer = new Timer();
		provider.timer.schedule(provider.timeoutTask, 30000);
	}
	
	protected void cancelTimeout() {
		if (provider.timer != null) {
			provider.timer.cancel();
		}
		provider.timer = null;
		provider.timeoutTask = null;
	}
	
	protected void stopWifiBypass() {
		ConnectivityManager connMgr = (ConnectivityManager) provider.context.
    	getSystemService(Context.CONNECTIVITY_SERVICE);
		int res = connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableSUPL");
		Logger.info(this, "stopUsingNetworkFeature result = " + res);

		provider.mockLocation = false;
	}
	
	protected InetAddress resolveHost(String host) throws UnknownHostException {
		InetAddress xfdHost = null;
	    
	    // A cached address skips DNS and stays cached until onPdeFailure clears it; a failed
	    // lookup throws UnknownHostException to the caller.
	    if (provider.serverAddress != null) {
	    	Logger.info(this,"using saved PDE address: "+provider.serverAddress);
	    	xfdHost = provider.serverAddress;
	    } else {
	    	Logger.info(this,"InetAdress host = "+host);
			InetAddress address = InetAddress.getByName(host);
			
			if (address != null) {
				Logger.info(this, "query DNS result:" + address.getHostAddress());
			}
			
			xfdHost = address;
			Logger.info(this, "InetAdress address = " + address);
			provider.serverAddress = address;
    	}
	    
	    return xfdHost;
	}
	
	/*
	 * Shared Location Listener methods
	 */
	public void onLocationChanged(Location location) {
		Logger.debug(this,"Location received = "+location);
        NBLocation loc = new NBLocation();
        provider.copyLocation(location, loc, false);
       
        // lastLocation is updated even when nobody is subscribed; forwarding needs both a listener
        // and settings.
        provider.lastLocation = loc;
        
        if (provider.locationListener != null && settings != null) {
        	
        	if (AppConfig.isTestModeEnabled()) NBQALogger.logGpsFix(provider.toGpsPositionData(location));
        	
        	provider.locationListener.locationUpdated(loc);
        	
        	// After sending the prefix location, subscribe as if nothing had happened
        	if (provider.fixInProgress) {
        		Logger.debug(this,"Tracking prefix complete; begining MSB tracking");
        		provider.fixInProgress = false;
        		// stopRequest(false) drops the one-off request but keeps settings; with
        		// fixInProgress now false, the start that follows uses the subscription's own
        		// settings.
        		stopRequest(false);
        		provider.sendStartMessage();
        	}
        }
        
	}
	
	public void onProviderEnabled(String provider) {
	}
	
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
