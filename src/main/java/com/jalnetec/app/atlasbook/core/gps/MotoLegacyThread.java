/*
 * Drives the Motorola AGPS API for PdeRequestThread: makePdeRequest submits a VZCriteria carrying
 * the PDE auth server URL and marks the provider AUTH_IN_PROGRESS. The outcome comes back through
 * the status callback a. That callback moves the shared ProviderState on the provider and then
 * either asks the provider to start or to retry the login. makeGpsRequest then asks for location
 * updates delivered on this thread's looper, and stopRequest removes them. No timeout or
 * mobile-network bypass is used here, unlike the Verizon thread.
 */
package com.jalnetec.app.atlasbook.core.gps;

import com.motorola.gps.MotGpsConfig;
import com.motorola.gps.MotGpsStatus;
import com.motorola.gps.MotLocationManager;
import com.motorola.gps.VZCriteria;
import com.jalnetec.pal.android.gps.PdeInfo;
import com.jalnetec.pal.android.gps.PlaceRecord;
import com.jalnetec.app.util.log.Logger;

class MotoLegacyThread extends PdeRequestThread implements MotGpsStatus.Listener {
	
	/**
	 * Same object as the superclass provider, typed as MotoLocationProvider so motoManager,
	 * criteria and satelliteCount can be reached; it is null until this constructor's super call
	 * returns.
	 */
	final MotoLocationProvider provider;
	
	public MotoLegacyThread(MotoLocationProvider provider, String name) {
		super(provider, name);
		this.provider = provider;
	}

	/**
	 * Status callback. Codes 0 to 4 only log, except that 2 also counts a satellite. Code 5 marks
	 * the provider READY and asks it to start. Codes 6, 7 and 9 fall back to REQUEST_NEEDED and
	 * retry the login, while 8 falls back without a retry. Other codes are ignored.
	 */
	public void a(int event) {
		switch (event) {
		//GPS Events
			case 0:
				Logger.debug(this, "GPS Started");
				break;
			case 1:
				Logger.debug(this, "GPS Stopped");
				break;
			case 2:
				Logger.debug(this, "Satellite Found");
				provider.satelliteCount++;
				break;
		//Authorization Events
			case 3:
				Logger.debug(this, "Authorization Queued");
				break;
			case 4:
				Logger.debug(this, "Authorization Started");
				break;
			case 5:
				Logger.debug(this, "Authorization Passed");
				provider.setPdeState(ProviderState.READY);
				provider.sendStartMessage();
				break;
			case 6:
				Logger.error(this, "Authorization Failed");
				provider.setPdeState(ProviderState.REQUEST_NEEDED);
				provider.retryLogin();
				break;
			case 7:
				Logger.error(this, "Authorization Expired - retrying");
				provider.setPdeState(ProviderState.REQUEST_NEEDED);
				provider.retryLogin();
				break;
			case 8:
				Logger.error(this, "Authorization Rejected");
				provider.setPdeState(ProviderState.REQUEST_NEEDED);
				break;
			case 9:
				Logger.error(this, "Authorization Retry - retrying");
				provider.setPdeState(ProviderState.REQUEST_NEEDED);
				provider.retryLogin();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void stopRequest(boolean purgeSettings) {
		// Only a full stop forgets the subscription; stopRequest(false), used after the first
		// location, keeps settings so the next start reuses them.
		if (purgeSettings) {
			unsubscribe();
		} 
		try {
        	provider.motoManager.removeUpdates(this);
        	
        } catch (Exception e) {
            Logger.error(this, "Exception on cancel()");
        }

	}

	@Override
	protected void registerListener() {
		// called from the superclass constructor, before this class's provider field is assigned
		((MotoLocationProvider) super.provider).motoManager.addGpsStatusListener(this);
	}

	@Override
	protected void makePdeRequest() {
		try {
        	PlaceRecord pr = getSettings();
        	if (pr == null || pr.parent == null) {
        		Logger.debug(this, "Null PDE Information");
        		return;
        	} 
	    	
    		// A second login while one is pending is dropped; the pending one still reports its
    		// outcome through a.
    		if (provider.getPdeState() == ProviderState.AUTH_IN_PROGRESS) {
        		Logger.debug(this, "Got redundant request for PDE login, ignoring");
        		return; 
    		} else {
    			Logger.debug(this, "Attempting PDE login...");
    		}
    		
    		PdeInfo pdeInfo = pr.parent;
    		// A new criteria object is built for each attempt and kept on the provider.
    		provider.criteria = new VZCriteria();

			provider.criteria.setAuthServerURL(pdeInfo.hostPort);
			
            // The state is set before the request goes out, so later login messages are ignored
            // until a reports the outcome.
            provider.setPdeState(ProviderState.AUTH_IN_PROGRESS);
            provider.motoManager.setVZLocationCriteria(MotLocationManager.AGPS_PROVIDER, provider.criteria);

		} catch (Exception e) {
        	Logger.error(this, "Exception in makePDERequest(): " + e.toString());
        	// Any exception here is reported to the provider as an error rather than retried.
        	provider.reportLocationError(9001);
        	return;
        }
		Logger.debug(this, "PDE login request complete");

	}

	@Override
	protected void makeGpsRequest() {
		final PlaceRecord pr = getSettings();
		if (pr == null) {
			Logger.debug(this,"Location request aborted; setting is null");
    		return;
    	} else {
			Logger.debug(this,"Making GPS request");
    	}
		
		// The state goes back to REQUEST_NEEDED on every GPS request, whatever a had set.
		provider.setPdeState(ProviderState.REQUEST_NEEDED);

		try {
			MotGpsConfig config;

			// selected is true on the clone getSettings builds while fixInProgress is set, so that
			// one-off request uses the first config and ordinary tracking the second; typeCode is
			// passed through in both.
			if (pr.selected) {
				config = new MotGpsConfig(2, 1, 0, pr.typeCode, 150);
				Logger.debug(this, "Requesting with mode MSA");
			} else {
				config = new MotGpsConfig(1, 14401, 1, pr.typeCode, 150);
				Logger.debug(this, "Requesting with mode MSB");
			}
    		
    		// Passing getLooper() makes onLocationChanged run on this handler thread.
    		provider.motoManager.requestLocationUpdates(MotLocationManager.AGPS_PROVIDER, config, this, getLooper());
        	
        } catch (Exception e) {
        	Logger.error(this, "Exception in makeGPSRequest()");
        }
	}

	@Override
	protected void unregisterListener() {
	}
}
