/*
 * Drives the Verizon AGPS API for PdeRequestThread. makePdeRequest reads host, port and
 * credentials from the PDE record and, when a network is available, brings up the mobile-network
 * bypass and resolves the host. It then submits the configuration, marks the login
 * AUTH_IN_PROGRESS and starts the timeout. The result arrives in onGpsStatusChanged, which routes
 * success and failure codes into the shared onPdeSuccess and onPdeFailure. makeGpsRequest asks for
 * a single location or periodic updates, and stopRequest defers the bypass teardown while a login
 * is pending.
 */
package com.jalnetec.app.atlasbook.core.gps;

import com.jalnetec.pal.android.gps.Base64Codec;
import com.jalnetec.pal.android.gps.PdeInfo;
import com.jalnetec.pal.android.gps.PlaceRecord;
import com.jalnetec.app.util.log.Logger;
import com.cybemex.location.VzwCriteria;
import com.cybemex.location.VzwGpsConfigInit;
import com.cybemex.location.VzwGpsFixRate;
import com.cybemex.location.VzwGpsPerformance;
import com.cybemex.location.VzwGpsStatus;

import java.net.InetAddress;
import java.net.UnknownHostException;

class VzwAgpsThread extends PdeRequestThread implements VzwGpsStatus.Listener {

	final VzwLocationProvider provider;
	
	public VzwAgpsThread(VzwLocationProvider provider, String name) {
		super(provider, name);
		this.provider = provider;
	}
	
	/**
	 * Updates are not removed while a login is pending. If the bypass is up, a pending login only
	 * records the cancel intent, for onPdeSuccess or onPdeFailure to act on. Otherwise the state
	 * is reset and the bypass dropped at once.
	 */
	protected void stopRequest(boolean purgeSettings) {
		if (purgeSettings) {
			unsubscribe();
		} 
		try {
        	if (provider.getPdeState() != ProviderState.AUTH_IN_PROGRESS) {
        		provider.vzwManager.removeUpdates(this);
        	}
        	
        	if (provider.mockLocation) {
        		if (provider.getPdeState() == ProviderState.AUTH_IN_PROGRESS) {
        			setIntentToCancel(true);
        		} else {
        			provider.setPdeState(ProviderState.REQUEST_NEEDED); 
        			stopWifiBypass();
        		}
        	}
        } catch (Exception e) {
            Logger.error(this, "Exception on cancel()");
        }
	}

	protected void registerListener() {
		// called from the superclass constructor, before this class's provider field is assigned
		((VzwLocationProvider) super.provider).vzwManager.addVzwGpsStatusListener(this);
	}
	
	protected void makePdeRequest() {
		
		String ip = null;
		String password = null;
		
		VzwGpsConfigInit init = new VzwGpsConfigInit();
		
		try {
        	PlaceRecord pr = getSettings();
        	if (pr == null || pr.parent == null) {
        		Logger.debug(this, "Null PDE Information");
        		return;
        	} 
        	
    		// A repeat login during a pending one is ignored, but it withdraws any cancel intent,
    		// so the pending login goes on to start GPS if it succeeds.
    		if (provider.getPdeState() == ProviderState.AUTH_IN_PROGRESS) {
        		Logger.debug(this, "Got redundant request for PDE login, ignoring");
        		if (isIntentToCancel()) {
        			setIntentToCancel(false);
        		}
        		return; 
    		} else {
    			Logger.debug(this, "Attempting PDE login...");
    		}
    		
    		PdeInfo pdeInfo = pr.parent;
    		
    		// hostPort must read host:port; a missing or non-numeric port throws into the generic
    		// catch, which reports an error instead of retrying.
    		String[] serverInfo = pdeInfo.hostPort.split(":");
    		ip = serverInfo[0];
    		int port = Integer.parseInt(serverInfo[1]);
    		
    		// default user id when the PDE record has none
    		long username = pdeInfo.userId == null ? 1342177288L : Long.parseLong(pdeInfo.obfuscated ? Base64Codec.base64Decode(pdeInfo.userId) : pdeInfo.userId);
    		
    		password = pdeInfo.password == null ? "" : pdeInfo.obfuscated ? Base64Codec.base64Decode(pdeInfo.password) : pdeInfo.password;
    		
            String smsPrefix = pdeInfo.smsPrefix == null ? null : pdeInfo.smsPrefix;
            String smsSuffix = pdeInfo.smsSuffix == null ? null : pdeInfo.smsSuffix;
    		
        	boolean isConnected = false;
            InetAddress addr = null;
            
            // Without an available network, both the bypass and DNS are skipped and the host
            // string is passed on as is.
            if (provider.isNetworkAvailable()) {
        		isConnected = connectViaWifiBypass();
        		
        		// A failed bypass retries the login rather than reporting an error.
        		if (!isConnected) {
        			Logger.debug(this,"WiFi bypass failure!");
        			provider.retryLogin();
        			return;
        		}
        	}
        	
            // resolveHost may return the cached address; an unresolvable host throws
            // UnknownHostException into the retry branch.
            if (provider.isNetworkAvailable()) {
            	addr = resolveHost(ip);
            }
            
            if (addr != null) {
            	init.setMpc(addr, port);
            } else {
            	init.setMpc(ip, port);
            }
            
            init.setCredentials(username, password);
            init.setSmsPrefixInfo(smsPrefix, smsSuffix);
            
            // Submit VzW PDE Server Info
            provider.setPdeState(ProviderState.AUTH_IN_PROGRESS);
            // A rejected configuration is turned into UnknownHostException so it shares the retry
            // path with a DNS failure.
            if (!provider.vzwManager.setVzwGpsConfigInit("vzw_lbs", init)) {
            	throw new UnknownHostException();
            }
            
            // The timeout starts only once the configuration has been accepted.
            startTimeout();

		} catch (UnknownHostException e) {
			Logger.error(this, "Unknown host exception");
			provider.retryLogin();
			return;

        } catch (Exception e) {
        	Logger.error(this, "Exception in makePDERequest(): " + e.toString());
        	provider.reportLocationError(9001);
        	return;
        }
		Logger.debug(this, "PDE login request complete");
	}

	protected void makeGpsRequest() {
		final PlaceRecord pr = getSettings();
		
		if (pr == null) {
			Logger.debug(this,"Location request aborted; setting is null");
    		return;
    	} else {
			Logger.debug(this,"Making GPS request");
    	}
		
		// State drops back to REQUEST_NEEDED as soon as GPS is requested.
		provider.setPdeState(ProviderState.REQUEST_NEEDED);
		VzwCriteria criteria = new VzwCriteria();
		
		// selected, set on the clone getSettings builds while fixInProgress holds, chooses
		// setFixMode(1) and a single update; otherwise setFixMode(2) with periodic updates.
		if (pr.selected) {
			criteria.setFixMode(1);
		} else {
			criteria.setFixMode(2);
		}
		

		VzwGpsPerformance performance = new VzwGpsPerformance();
		// subtypeCode is divided by 1000, so 30000 becomes 30.
		performance.setPerformance(pr.typeCode, pr.typeCode, pr.subtypeCode/1000);

		criteria.setPerformance(performance);
		
		try {
        	if (pr.selected) {
        		provider.vzwManager.requestSingleLocationUpdate("vzw_lbs", criteria, this, getLooper());
        	} else {
        		VzwGpsFixRate rate = new VzwGpsFixRate();
        		// level is likewise divided by 1000, so 5000 gives 5; the first argument is always
        		// -1.
        		rate.setGpsFixRate(-1L, pr.level / 1000);
        		criteria.setFixRate(rate);
    			
        		provider.vzwManager.requestLocationUpdates("vzw_lbs",
        				criteria, this, getLooper());
        	}
        	
        } catch (Exception e) {
        	Logger.error(this, "Exception in makeGPSRequest()");
        }
	}

	protected void unregisterListener() {
		provider.vzwManager.removeVzwGpsStatusListener(this);
	}
	
	/**
	 * Codes 1, 3, 4, 5 and 6 count as login failure and 8 as login success, and both paths go
	 * through the shared handlers that cancel the timeout. Codes 13 and 14 report an error to the
	 * provider. The other listed codes only log, and unknown ones are logged with their value.
	 */
	public void onGpsStatusChanged(int event) {
		switch (event) {
			case 2:
				Logger.debug(this, "Auth passed");
				break;
			case 3:
				Logger.error(this, "Auth failed; quietly reattempting");
				onPdeFailure();
				break;
			case 1:
				Logger.error(this, "PDE connection failed; quietly reattempting");
				onPdeFailure();
				break;
			case 4:
				Logger.error(this, "PDE unreachable");
				onPdeFailure();
				break;
			case 5:
				Logger.error(this, "Auth expired");
				onPdeFailure();
				break;
			case 6:
				Logger.error(this,"Auth DNS failure");
				onPdeFailure();
				break;
			case 8:
				Logger.debug(this, "init successful");
				onPdeSuccess();
				break;
			case 101:
				Logger.debug(this, "init in progress");
				break;
			case 15:
				Logger.error(this, "init config not provided");
				break;
			case 7:
				Logger.error(this, "init failure");
				break; 
				
			case 9:
				Logger.debug(this, "location avaliable");
				break;
			case 10:
				Logger.debug(this, "got first fix");
				break;
			case 11:
				Logger.error(this, "fix request failed");
				break;
			case 12:
				Logger.debug(this, "fix requested");
				break;
			case 16:
				Logger.error(this, "location timed out");
				break;
			case 305:
				Logger.error(this, "tracking session timed out");
				break;
				
			case 13:
				Logger.error(this, "general AGPS failure");
				provider.reportLocationError(9001);
				break;
			case 14:
				Logger.error(this, "general failure");
				provider.reportLocationError(9001);
				break;
			case 18:
				Logger.error(this, "security failure");
				break;
			case 23:
				Logger.debug(this, "started");
				break;
			case 24:
				Logger.debug(this, "stopped");
				break;
			default:
				Logger.error(this, "Unknown status: " + event);
		}
	}
}
