package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationConfig;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.pal.wifi.IWifiManager;

import java.util.Timer;
import java.util.TimerTask;

import sdk.NBInternal;

/**
 * This is the base class for various types of location request. The location
 * provider class chooses and initializes the right type of requestor based on
 * the request parameters and then call's it's Start method to launch the
 * request.
 *
 * <p>
 * Each of the extending classes implements the Start() method uniquely, however they
 * make the common callsbacks to the location listener through the UpdateError,
 * UpdateCriticalError and UpdateLocation methods
 */
abstract public class NBLocationRequest {

    /**
     * The spot on the network to get the information
     */
    protected INetworkLocationProvider mNetworkProvider = null;

    /**
     * Location request listener
     */
    protected NBLocationListener mListener = null;

    /**
     * Last location fix holder for caching
     */
    protected NBLocation mLastLocationFix = null;

    /**
     * Time of last location fix used for caching
     */
    protected long mLastFixTime = 0;

    /**
     * Specifies of we have tracking on or not
     * Needs to to set in the extending classes
     */
    protected boolean mbTracking = false;

    /**
     * Customers request listener
     */
    protected NBLocationListener mOuterListener = null;

    /**
     * This is a failure flag for network location requests.
     */
    protected boolean mbNetworkLocationFailed = false;

    /**
     * This is a failure flag for SGPS location requests
    */
    protected boolean mbGPSLocationFailed = false;

    /**
     * Time delay for timer used to catch request time outs
     */
    protected long mDelay = 0;

    /**
     * Timer task used to catch request timeouts
     */
    protected Timer mTimer = null;

    /**
     * Failure Timer tasks used to hanlders
     *
     */
    public class DoTimer extends TimerTask {
        /**
         * Fires once after mDelay. With no cached fix the GPS side is marked failed, so the error
         * is only reported if the network side has already failed too; otherwise the last cached
         * fix is delivered.
         */
        public void run() {
            cancelTimer();
            if (mLastLocationFix == null) {
                mbGPSLocationFailed = true;
                UpdateError(9030);
            } else {
                if (mListener != null) {
                    mListener.locationUpdated(mLastLocationFix);
                }
            }
            // A one-shot request is torn down here, while a tracking request keeps its listener
            // and provider after the timeout.
            if (!mbTracking) {
                NBLocationRequest.this.cancel();
            }
        }
    }

    /**
     * set this to true to stop taking new fixes
     */
    protected boolean mbStopTracking = false;

    /**
     * This is inherently an abstract class
     */
    public NBLocationRequest(NBLocationListener nblistener) {
        mListener = nblistener;
    }

    /**
     * This error callback should be called for any kind of requestor.
     * <p>
     * only for critical errors
     */
    public void UpdateCriticalError(int error) {
        // The error argument is ignored and the listener always receives 9030.
        cancelTimer();
        if (mListener != null) {
            mListener.onLocationError(9030);
        }
        cancel();
    }

    /**
     * Holds the most recent code passed to UpdateError, so the code reported is the one from
     * whichever side failed last.
     */
    private int lastErrorCode = 0;

    /**
     * This error update can only be called for requestors that check both GPS
     * and NetWork location.
     * <p>
     * Only for
     * <p>
     * Protocol Exceptions
     * <p>
     * Authentication errors
     * <p>
     * Host not available
     */
    public void UpdateError(int error) {
        lastErrorCode = error;
        // Reports only once both the network and GPS sides have failed, so a single failing source
        // stays silent while the other may still succeed. 9035 is passed through unchanged; every
        // other code is reported as 9030.
        if (mbNetworkLocationFailed && mbGPSLocationFailed) {
            cancelTimer();
            if (mListener != null) {
                mListener.onLocationError(lastErrorCode == 9035 ? 9035
                        : 9030);
            }
            // Cancelling clears mListener, so the listener hears at most one error from this path.
            cancel();
        }
    }

    /**
     * Call for return a location, this assumes cancel will be called by the
     * requestor
     *
     * @param location
     *            location can be null
     */
    public void UpdateLocation(NBLocation location) {
        // Unlike updateLocation, a null location is dropped here instead of being forwarded.
        if (location != null) {
            if (mListener != null) {
                mListener.locationUpdated(location);
            }
        }
    }

    /**
     * This is used to start the request
     * <p>
     * extending classes must implement this
     *
     */
    abstract public boolean start();

    /**
     * This is used to cancel the request, the request must provide a way to
     * call back the listener for call back during the request and cancellation
     * need to be smooth and complete
     *
     * @return boolean success
     */
    public boolean cancel() {
        // Cancels the shared timer and sets mbStopTracking before the network provider and
        // listener are released.
        cancelTimer();
        mbStopTracking = true;
        if (mNetworkProvider != null && (mNetworkProvider.isInProgress())) {
            mNetworkProvider.cancel();
        }
        mNetworkProvider = null;
        GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
                .getInstance(null);
        if (glocationProvider != null) {
            // The listener must be passed before it is cleared on the next line, or the GPS helper
            // could not match the request to cancel.
            glocationProvider.cancelLocationRequest(mListener);
        }
        mListener = null;
        return true;
    }

    public INetworkLocationProvider getNetworkLocationProvider() {
        NBLocationConfig config = getLocationConfig();
        // With no config the own network provider is used. A remote provider is tried only when
        // the config turns this off, and it falls back to the own provider when the PAL is missing
        // or returns none.
        boolean useOwnNetworkLocation = true;
        if (config != null) {
            useOwnNetworkLocation = config.getUseOwnNetworkLocation();
        }

        INetworkLocationProvider networkProvider = null;
        if (!useOwnNetworkLocation) {
            IPAL pal = getPal();
            if (pal != null) {
                networkProvider = pal.getRemoteNetworkLocationProvider();
            }
        }
        if (networkProvider == null) {
            networkProvider = new NBNetworkLocationProvider();
        }

        return networkProvider;
    }

    /**
     * Get the PAL instance
     */
    public IPAL getPal() {
        IPAL pal;
        // Any failure to reach the platform is turned into a null result, so callers must handle a
        // null PAL.
        try {
            pal = NBInternal.getInstance().getPlatform();
        } catch (Exception e) {
            pal = null;
        }
        return pal;
    }

    /**
     * Get the NBLocationConfig instance
     */
    protected NBLocationConfig getLocationConfig() {
        NBLocationConfig locationConfig = null;
        try {
            // Exceptions here are swallowed. When no provider config is available, a fresh default
            // config is created, so this method never returns null on the paths shown.
            NBLocationProviderImpl instance =
                (NBLocationProviderImpl) NBLocationProvider.getInstance(null);
            if (instance != null) {
                locationConfig = instance.getLocationConfig();
                if (locationConfig != null) {
                    return locationConfig;
                }
            }
        } catch (Exception e) {
        }

        if (locationConfig == null) {
            locationConfig = NBLocationConfig.createLocationConfig();
        }
        return locationConfig;
    }

    /**
     * Get a WifiManager instance
     */
    public IWifiManager getWifiManager() {
        IPAL pal = getPal();
        return (pal != null) ? pal.getWifiManager(null) : null;
    }

    /**
     * Get a TelephonyManager instance
     */
    public ITelephonyStatusMonitor getTelephonyStatusMonitor() {
        IPAL pal = getPal();
        if (pal != null) {
            return pal.getTelephonyManager();
        } else {
            return null;
        }
    }

    /**
     * return a reference to the last set customer listener
     *
     * @return a reference to the last set customer listener
     */
    public NBLocationListener getLocationListener() {
        return mOuterListener;
    }

    /**
     * Notifies the listener that GPS is warming up
     */
    protected void warmup() {
        if (mListener != null) {
            mListener.providerStateChanged(-46);
        }
    }

    /**
     * The requestor needs to call this if a result is available
     *
     * @param location
     */
    public void updateLocation(NBLocation location) {
        if (mListener != null) {
            mListener.locationUpdated(location);
        }
    }

    /**
     * Get warmup mode fix timeout
     */
    public int get_WARMUP_TIME() {
        // Like the getters below, this reads a fresh config on every call, so a change to the
        // provider config takes effect on the next read.
        NBLocationConfig config = getLocationConfig();
        return config.getWarmupFixTimeout();

    }

    /**
     * Get the timeout for maximum amount of time to wait to get one accurate fix
     */
    public int get_TSGPS3_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getAccurateSGPSFixTimeout();
    }

    /**
     * Get the timeout for maximum amount of time to wait to get one normal fix
     */
    public int get_TSGPS2_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getNormalSGPSFixTimeout();
    }

    /**
     * Get the timeout for maximum amount of time to wait to get one fast fix
     */
    public int get_TSGPS1_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getFastSGPSFixTimeout();
    }

    /**
     * Get the maximum time to use a fix as recent <br/>
     * if a fix is requested and there is a previously fixed that is as recent
     * as specified by this, the previous fix will be used
     */
    public int get_SGPS2_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getMaxNormalSGPSAge();
    }

    /**
     * Get the maximum time to use a fix as recent <br/>
     * if a fix is requested and there is a previously fixed that is as recent
     * as specified by this, the previous fix will be used
     */
    public int get_SGPS1_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getMaxFastSGPSAge();
    }

    /**
     * Get the CellID location request timer
     */
    public int get_TCELL_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getCellIDRequestTimer();
    }

    /**
     * Get the network location timeout
     */
    public int get_TWF1_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getNetworkLocationTimeout();
    }

    /**
     * Get the WiFi network scan timeout
     */
    public int get_TWF2_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getWiFiNetworkScanTimeout();
    }

    /**
     * The maximum time till the WiFi data is considered 'fresh'
     */
    public int get_WF1_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getMaxWiFiAge();
    }

    /**
     * Duration of a WiFi scan
     */
    public int get_TWIFI_TIME() {
        NBLocationConfig config = getLocationConfig();
        return config.getwiFiScanTimer();
    }

    /**
     * Get the API key
     */
    public String get_API_KEY() {
        NBLocationConfig config = getLocationConfig();
        return config.getAPIKey();
    }

    /**
     * translate errors codes
     *
     * @param input_error_status
     *            location error code provided by the PAL, a network error code
     * @return a corresponding error code from location error codes
     */
    protected int translateErrorCode(int input_error_status) {
        int old_error_status = input_error_status;
        // Both branches assign the value that was already there, so every input code is returned
        // unchanged.
        if (old_error_status == 9030) {
            input_error_status = 9030;
        } else if (old_error_status
                == 4003) {
            input_error_status = 4003;
        }
        return input_error_status;
    }

    /**
     * Set customer preferences
     *
     * @param listener
     *            a location provider listener
     */
    public void setLocationListener(NBLocationListener listener) {
        mOuterListener = listener;
    }

    /**
     * Fetches the last fix available and reports it if it is more recent
     * than timeDiff
     */
    protected boolean getRecentResult(long timeDiff) {
        GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper.getInstance(null);
        // If the GPS helper is missing, no cached fix is reported and mLastLocationFix is left as
        // it was.
        long timeSinceLastFix = 0;
        if (glocationProvider != null) {
            mLastLocationFix = glocationProvider.getLastLocationFix();
            timeSinceLastFix = glocationProvider.getTimeSinceLastFix();
            // Strict comparison: a fix exactly timeDiff old is not treated as recent.
            // mLastLocationFix is refreshed even when no fix is reported, and the timeout tasks
            // later fall back to it.
            if ((timeSinceLastFix < timeDiff) &&
                    (mLastLocationFix != null) && (mListener != null)) {
                updateLocation(mLastLocationFix);
                return true;
            }
        }

        return false;
    }

    /**
     * timer to cancel or stop requests
     *
     */
    protected void startTimer() {
        // Only one timeout timer is live at a time; restarting replaces any pending one.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new DoTimer(), mDelay);
    }

    /**
     * cancel timer
     *
     */
    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Make sure this is cancelled if GC is kind enough to call it
     *
     */
    @Override
    protected void finalize() {
        // mListener is cleared first, so the listener gets no callback during finalization and the
        // GPS helper is asked to cancel with a null listener.
        mListener = null;
        this.cancel();
    }
}
