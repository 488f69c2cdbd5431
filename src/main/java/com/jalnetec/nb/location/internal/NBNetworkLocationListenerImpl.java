/*
 * Adapts network location callbacks to an NBLocationListener. Valid fixes are copied into an
 * NBLocation and passed to locationUpdated, while failures, cancellations, timeouts and request
 * errors become integer codes on onLocationError. When QA logging is built in, replies and errors
 * are also written to the QA logger. The progress, start, completion and map tile callbacks do
 * nothing.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.network.NBLocationTiles;
import com.jalnetec.nb.location.network.NetworkLocationHandler;
import com.jalnetec.nb.location.network.NetworkLocationInformation;
import com.jalnetec.nb.location.network.NetworkLocationListener;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.location.NBLocation;

import java.util.Vector;

import sdk.NBInternal;

public class NBNetworkLocationListenerImpl implements NetworkLocationListener
{
    private NBLocationListener listener;

    /**
     * fillLocation compares these source identifiers to the fix source, ignoring case, to pick the
     * QA log type.
     */
    public static final String TCS_CELL_GSM        = "TCS/gsm"; 
    public static final String TCS_CELL_CDMA    = "TCS/cdma-bid";
    public static final String TCS_CELL_LOCAL    = "TCS/cell/local";
    public static final String TCS_WIFI                = "TCS/wifi";
    public static final String TCS_WIFI_LOCAL = "TCS/wifi/local";
    public static final String OTHER_WIFI    = "NAVIZON/wifi";
    public static final String OTHER_CELL_GSM        = "NAVIZON/gsm"; 
    public static final String OTHER_CELL_CDMA    = "NAVIZON/cdma-bid";
    
    /**
     * Both overloads return false; the variant further down that also takes a handler does
     * nothing.
     */
    public boolean onUseLocationSettings() {
    	return false;
    }
	@Override
	public boolean onUseLocationSettings(boolean resend) {
    	return false;
    }
    
    /**
     * A null listener leaves the field null, and onLocation and onFailure then do nothing.
     */
    public NBNetworkLocationListenerImpl(NBLocationListener listener, String key) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Copies latitude, longitude, accuracy and source from the network fix and sets fixed location
     * type and validity values; a null argument makes the call a no-op.
     */
    private void fillLocation(NetworkLocationInformation nli, NBLocation loc) {
        if (nli == null || loc == null) {
            return;
        }

        loc.setLatitude(nli.getLocation().getLatitude());
        loc.setLongitude(nli.getLocation().getLongitude());
        loc.setAccuracy(nli.getAccuracy());
        loc.setLocationType(2);
        loc.setValid(387);
        loc.setLocationSourceType(nli.getSource());
        
		if (BuildConfig.QA_LOGGING) {
        	// The QA type follows the source: TCS cell GSM or CDMA gives 0, TCS wifi 1, other cell
        	// 2 and other wifi 3; any other source, including the local TCS ones, falls back to 0.
        	int type;
        	
        	if (nli.getSource().equalsIgnoreCase(TCS_CELL_GSM) || nli.getSource().equalsIgnoreCase(TCS_CELL_CDMA))
        		type = 0;
        	else if (nli.getSource().equalsIgnoreCase(TCS_WIFI))
        		type = 1;
        	else if (nli.getSource().equalsIgnoreCase(OTHER_CELL_GSM) || nli.getSource().equalsIgnoreCase(OTHER_CELL_CDMA))
        		type = 2;
        	else if (nli.getSource().equalsIgnoreCase(OTHER_WIFI))
        		type = 3;
        	else
        		type = 0;
        	
        	NBQALogger.logNbiLocationReply(nli.getLocation().getLongitude(), nli.getLocation().getLatitude(), (short)0, (byte)type);
        }
    }

    /**
     * Rejects a latitude or longitude that is exactly zero or outside ±90 or ±180 degrees; for
     * example, lat 45.0 with lon 0.0 fails, and so does lat 91.0.
     */
    private boolean isValidLocation(NetworkLocationInformation nli) {
        double lat = nli.getLocation().getLatitude();
        double lon = nli.getLocation().getLongitude();
        if (lat == 0 || lon == 0 || lat > 90 || lat < -90 ||
            lon > 180 || lon < -180) {
            return false;
        }
        return true;
    }

    @Override
    public void onFailure(int errorCode, NetworkLocationHandler handler) {
        if (listener != null) {
             listener.onLocationError(errorCode);
        }
    }

    @Override
    public void onLocation(NetworkLocationInformation networkLocationInformation, NetworkLocationHandler handler) {
        // An invalid fix is dropped without any error callback, so the listener hears nothing for
        // it.
        if (listener != null && isValidLocation(networkLocationInformation)) {
		    NBLocation nbLoc = new NBLocation();
		    fillLocation(networkLocationInformation, nbLoc);
	        
	        IPAL pal = NBInternal.getInstance().getPlatform();
	        if (pal != null && pal.getTelephonyManager() != null) {
	        }
	
	        listener.locationUpdated(nbLoc);
	
	        if (BuildConfig.QA_LOGGING) {
	            NBQALogger.logCellIDReply(networkLocationInformation);
	        }
        }
    }

	@Override
	public void onLocationMapTile(Vector locTiles, NetworkLocationHandler handler, boolean debug) {
	}
    
    public void onLocationMapTile(NBLocationTiles nblocationTiles, NetworkLocationHandler handler, boolean userLocation) {
		
	}

    @Override
    public void onRequestCancelled(NBHandler handler) {
        listener.onLocationError(2000);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
    }

    @Override
    public void onRequestError(NBException ex, NBHandler handler) {
        // A null exception still reports an error, with code 9030. Otherwise the exception's own
        // code is forwarded and, with QA logging, logged as a reply at 0,0, with the code cast to
        // short and type 2.
        if (ex != null) {
            listener.onLocationError(ex.getErrorCode());

            String ErrMsg = "Netwrklocation Error: " + Integer.toString(ex.getErrorCode());

			if (BuildConfig.QA_LOGGING) {
                NBQALogger.logGPSError(ErrMsg);
                NBQALogger.logNbiLocationReply(0, 0, (short)ex.getErrorCode(), (byte)2);
			}
        } else {
        	listener.onLocationError(9030); 
        }
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
    }

    @Override
    public void onRequestStart(NBHandler handler) {
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
		// A timeout is reported as error 9032, the same code the tracking request uses when a
		// network fix cannot be requested.
		listener.onLocationError(9032);

        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logGPSError("NetworkLocation Error: Timeout");
        }
    }

	public void onUseLocationSettings(boolean resend, NetworkLocationHandler handler) {
	}
}
