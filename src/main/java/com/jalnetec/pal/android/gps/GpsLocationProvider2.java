package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.android.core.settings.SettingsHolder;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSStatusMonitor;
import com.jalnetec.pal.gps.ISGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

/**
 * Bridges Android GPS callbacks to an IGPSLocationListener. With a null listener or null context
 * nothing is set, so every later call does nothing and the fix methods return false.
 */
public class GpsLocationProvider2 implements LocationListener, ISGPSLocationProvider {
    /**
     * GPS epoch in Unix seconds. A fix at 1000000000000 ms UTC gives 1000000000 - 315964800 =
     * 684035200 GPS seconds. Leap seconds are not applied.
     */
    private static final long gpsEpochSeconds = 315964800; // jan 6, 1980 is epoch time using gps offset
    private static final int defaultFlags = 0;
    private static final int minUpdateInterval = 1000; // in milliseconds
    /**
     * Not passed to requestLocationUpdates; that call uses a distance of 0, so updates are paced
     * by time alone.
     */
    private static final float minDistance = 5.5f;

    IGPSLocationListener listener = null;
    LocationManager locationManager = null;
    private Context context = null;
    private SettingsHolder providerConfig = null;

    public GpsLocationProvider2(IGPSLocationListener _listener, Context _android_context,
            SettingsHolder _providerConfig) {
        if (_listener != null) {
            if (_android_context != null) {
                context = _android_context;
                providerConfig = _providerConfig;
                listener = _listener;
                // A disabled GPS provider reports error 9033 here, but the manager is kept, so
                // requestLocationFix can still succeed later once the user enables GPS.
                initLocationManager();
            }
        }
    }

    /**
     * Fills to from a platform fix. Either argument being null leaves to unchanged. The valid mask
     * starts at 3 for latitude and longitude and gains one bit for each optional field that is
     * present.
     */
    private void copyLocation(Location from, NBLocation to) {
        if (from != null) {
            if (to != null) {
                to.setLatitude(from.getLatitude());
                to.setLongitude(from.getLongitude());

                // latitude and longitude valid
                int valid = 3;

                if (from.hasAccuracy()) {
                    // Accuracy, altitude and bearing are cut to whole numbers toward zero, so 4.9
                    // becomes 4.
                    to.setAccuracy((int) from.getAccuracy());
                    valid |= 128;
                }

                if (from.hasAltitude()) {
                    to.setAltitude((int) from.getAltitude());
                    valid |= 4;
                }

                if (from.hasBearing()) {
                    to.setHeading((int) from.getBearing());
                } else {
                    // unknown heading
                    to.setHeading(-999.0);
                }

                if (from.hasSpeed()) {
                    to.setHorizontalVelocity(from.getSpeed());
                    valid |= 0x10;
                }

                // The getTime() method returns the UTC time in milliseconds since January 1,
                // 1970.
                // NB API wants time to be in seconds from gps epoch(jan 6, 1980);
                // epoch time(jan 1 1970) - gpsEpochSeconds gives seconds from gps epoch
                if (from.getTime() > 0) {
                    // Times at or before the Unix epoch are skipped and the time bit stays clear.
                    to.setGpsTime((from.getTime() / 1000) - gpsEpochSeconds);
                    valid |= 0x20;
                }

                // get the status monitor
                IGPSStatusMonitor monitor = GpsStatusMonitor.getInstance(context, providerConfig);
                if (monitor != null) {
                    // Satellites come from the shared status monitor, not from this fix, so the
                    // count may belong to another moment.
                    to.setNumberOfSatellites(monitor.getMaxSatellites());
                    valid |= 0x40;
                }

                // GPS location type
                to.setLocationType(1);
                to.setValid(valid);
            }
        }
    }

    /**
     * Rejects a zero latitude or a zero longitude, so points on the equator or the prime meridian
     * fail as well as points out of range.
     */
    private boolean isValidCoordinate(NBLocation location) {
        boolean valid = false;

        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            // a zero latitude or longitude is treated as invalid
            if ((lat != 0) && (lon != 0) && !(lat > 90.0) && !(lat < -90.0) && !(lon > 180.0)
                    && !(lon < -180.0)) {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Returns true only when a manager exists and GPS is enabled. A listener is told 9033 both
     * when GPS is off and when no manager is available.
     */
    private boolean initLocationManager() {
        boolean success = false;

        if (context != null) {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && listener != null) {
                    // GPS disabled
                    listener.onLocationError(9033);
                } else {
                    success = true;
                }
            } else {
                if (listener != null) {
                    listener.onLocationError(9033);
                }
            }
        }

        return success;
    }

    public boolean isMockLocationEnabled() {
        // Reads the legacy secure setting and treats only the value 1 as enabled. An absent
        // setting reads as 0.
        int secAllowMockLocation = Settings.Secure.getInt(context.getContentResolver(),
            "mock_location", 0);

        return secAllowMockLocation == 1;
    }

    /**
     * Stops updates before dropping the manager. After this, requestLocationFix returns false
     * until onProviderEnabled or the constructor sets up a manager again.
     */
    public void releaseLocationManager() {
        if (locationManager != null) {
            // in case there was an on-going tracking, shut it off before releasing the manager
            locationManager.removeUpdates(this);

            // Log end battery-usage of GPS tracking
            if (BuildConfig.QA_LOGGING)
                NBQALogger.logEndGPSTracking();

            locationManager = null;
        }
    }

    /*****************************************************
     ***** Android LocationListener interface methods *****
     *****************************************************/
    /** Called when the location has changed. */
    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            if (location != null) {
                NBLocation loc = new NBLocation();
                // A new NBLocation is built for each fix, so the listener may keep the object it
                // receives.
                copyLocation(location, loc);

                listener.locationUpdated(loc);
            }
        }
    }

    /** Called when the provider is disabled by the user. */
    @Override
    public void onProviderDisabled(String provider) {
        if (listener != null) {
            // Only the GPS provider matters here. A null provider would throw.
            if (provider.equals(LocationManager.GPS_PROVIDER) == true) {
                stopLocationFix();
            }
        }
    }

    /** Called when the provider is enabled by the user. */
    @Override
    public void onProviderEnabled(String provider) {
        // make sure we have a location manager for callbacks
        if (listener != null) {
            // Re-acquires the manager but does not restart updates; requestLocationFix must be
            // called again.
            initLocationManager();
        }
    }

    /**
     * Called when the provider status changes. This method is called when a provider is unable to
     * fetch a location or if the provider has recently become available after a period of
     * unavailability.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**************************************************
     ***** ISGPSLocationProvider interface methods *****
     **************************************************/
    @Override
    public boolean requestLocationFix() {
        // Returns true only when updates were registered. Any exception, for example a missing
        // location permission, gives false without telling the listener.
        boolean initiated = false;

        if (locationManager != null) {
            if (listener != null) {
                try {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        listener.onLocationError(9033);
                    } else {
                        // Asks for updates at most once per second with no distance filter.
                        // Callbacks arrive on the calling thread's looper, so the caller needs
                        // one.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                minUpdateInterval, 0, this);

                        // Log start battery-usage of GPS tracking
                        if (BuildConfig.QA_LOGGING)
                            NBQALogger.logStartGPSTracking();

                        initiated = true;
                    }
                } catch (Exception ex) {
                    // return false on an error
                }
            }
        }

        return initiated;
    }

    @Override
    public boolean stopLocationFix() {
        boolean success = false;

        // Returns true whenever a manager exists, even if no updates were running.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Log end battery-usage of GPS tracking
            if (BuildConfig.QA_LOGGING)
                NBQALogger.logEndGPSTracking();

            success = true;
        }

        return success;
    }
}
