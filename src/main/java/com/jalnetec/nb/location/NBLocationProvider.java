/*
 * An abstract entry point for location requests, handed out as one shared NBLocationProviderImpl.
 * Clients register NBLocationListener callbacks for single or continuous fixes. getOneFix takes
 * one of the LOCATION_FIX constants as its mode, and getState reports one of the STATE constants.
 */
package com.jalnetec.nb.location;

import com.jalnetec.nb.location.internal.NBLocationProviderImpl;

public abstract class NBLocationProvider {
    public final static int STATE_UNDEFINED = 0;

    public final static int STATE_INITIALIZE_PENDING = 1;

    public final static int STATE_DESTROY_PENDING = 2;

    public final static int STATE_INITIALIZED = 3;

    public final static int STATE_TRACKING_NETWORK = 4;

    public final static int STATE_TRACKING_GPS = 5;

    public final static int STATE_SUSPENDED = 6;

    public final static int STATE_RESUME = 7;

    public final static int STATE_TEMPORARILY_UNAVAILABLE = 8;

    public final static int STATE_OUT_OF_SERVICE = 9;

    public static final int LOCATION_FIX_FAST = 0;

    public static final int LOCATION_FIX_NORMAL = 1;

    public static final int LOCATION_FIX_ACCURATE = 2;

    public static final int LOCATION_FIX_GPS_ONLY = 3;

    
    public static final int LOCATION_FIX_NETWORK_ONLY = 4;

    private static NBLocationProvider instance = null;

    /**
     * The config is used only when the first instance is built. Later calls return that instance
     * unchanged until onDestroy clears it.
     */
    public static NBLocationProvider getInstance(NBLocationConfig locationConfig)
            throws NBLocationException {

        if (instance != null) {
            return instance;
        }

        instance = new NBLocationProviderImpl(locationConfig);

        return instance;
    }

    public abstract void cancelGetLocation(NBLocationListener listener)
            throws NBLocationException;

    public abstract void getOneFix(NBLocationListener listener, int fixMode)
            throws NBLocationException;

    public abstract int getState();

    /**
     * This clears only the shared reference, so the next getInstance call builds a new
     * implementation.
     */
    public void onDestroy() {
        instance = null;
    }

    public abstract void startReceivingFixes(NBLocationListener listener)
            throws NBLocationException;

    public abstract void stopReceivingFixes(NBLocationListener listener)
            throws NBLocationException;
}
