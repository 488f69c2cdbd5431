/*
 * Keeps a shared view of the device GPS: the latest status code, visible satellite count, last
 * reported fix and when it arrived. A GpsStatus listener (SatelliteCountListener) refreshes the
 * satellite count and status snapshot, while this class, as a LocationListener, reacts to provider
 * changes and stops location updates after the first new location. Fixes are not taken from
 * onLocationChanged; callers push them in through setLastLocationFix, which also stamps the time
 * that getTimeSinceLastFix measures from. One instance is shared through getInstance until destroy
 * clears it.
 */
package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.android.core.settings.SettingsHolder;
import com.jalnetec.pal.gps.IGPSStatusMonitor;
import com.jalnetec.pal.location.NBLocation;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class GpsStatusMonitor implements LocationListener, IGPSStatusMonitor {

    // object that will give us gps status.
    LocationManager locationManager = null;

    /**
     * Latest snapshot from LocationManager, written by SatelliteCountListener on each
     * satellite-status event and null until the first one; isGpsWarm reads its time to first fix.
     */
    GpsStatus gpsStatus = null;

    // configuration wrapper so that we know if we're using warm start or not
    SettingsHolder warmupChecker = null;

    /**
     * Set only through setLastLocationFix; stays null until the first pushed fix.
     */
    private NBLocation lastLocation = null;

    /**
     * Guards startTracking against requesting updates twice; stopTracking clears it so the next
     * request registers again.
     */
    private boolean updatesRequested = false;

    private Context context = null;

    /**
     * Wall-clock millis of the last pushed fix, 0 meaning none yet. These values sit in atomic
     * holders so writes from listener callbacks are seen by reading threads.
     */
    private AtomicLong lastFixTime = new AtomicLong(0);

    private AtomicInteger gpsStatusCode = new AtomicInteger(0);

    private AtomicBoolean gpsEnabled = new AtomicBoolean(false);

    /**
     * Package-visible so SatelliteCountListener can reset and increment it; onStatusChanged also
     * zeroes it when the provider drops out.
     */
    AtomicInteger satelliteCount = new AtomicInteger(0);

    private GpsStatus.Listener gpsStatusListener = new SatelliteCountListener(
            this);

    private static GpsStatusMonitor instance = null;

    /**
     * Returns null while no instance exists and context is null; the shared instance is rebuilt
     * only after destroy has set it back to null.
     */
    public static GpsStatusMonitor getInstance(Context context,
            SettingsHolder config) {
        if (instance == null && context != null) {
            instance = new GpsStatusMonitor(context, config);
            instance.registerGpsListener();
        }
        return instance;
    }

    public GpsStatusMonitor(Context context, SettingsHolder warmupChecker) {
        super();
        this.context = context;
        this.warmupChecker = warmupChecker;

        lastFixTime.set(0);
        gpsStatusCode.set(0);
        gpsEnabled.set(false);
        satelliteCount.set(0);

        registerGpsListener();
    }

    /**
     * Looks up LocationManager again on each call, so it also reconnects after GPS is switched
     * back on; the status listener is added only while the GPS provider is enabled.
     */
    private void registerGpsListener() {
        if (context != null) {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Gps is disabled
                    gpsEnabled.set(false);

                } else {
                    locationManager.addGpsStatusListener(gpsStatusListener);
                }

            } else {
                gpsEnabled.set(false);
            }
        }
    }

    /**
     * Returns true if updates were already requested or the request succeeded, and false with no
     * manager or when the request throws, for example a SecurityException without location
     * permission.
     */
    private boolean startTracking() {
        boolean retval = false;

        if (locationManager != null) {
            try {
                if (!updatesRequested) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, // GPS provider.
                            1000, // update rate (milliseconds) - NOT
                            // IMPORTANT,
                            // WE GET ONE FIX AND STOP
                            0, // update rate (meters) - WE ARE ONLY INTERESTED
                            // PICKING UP A SINGLE FIX
                            this // this instance listens for the updates.
                            );
                    updatesRequested = true;
                }
                // else we already requested. do nothing.
                retval = true;

            } catch (Exception e) {
                // fall through, we'll return retval;
            }
        }

        return retval;
    }

    /**
     * Removes this listener from location updates and clears updatesRequested; returns false only
     * when there is no manager, and QA builds log the end of tracking.
     */
    public boolean stopTracking() {
        boolean retval = false;

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            updatesRequested = false;
            retval = true;
            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logEndGPSTracking();
            }
        }

        return retval;
    }

    /**
     * Clearing the singleton lets the next getInstance build and register a fresh monitor;
     * locationManager is nulled so later stopTracking calls do nothing and return false.
     */
    @Override
    public void destroy() {
        stopTracking();

        if (locationManager != null) {
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }

        locationManager = null;
        instance = null;
    }

    @Override
    public int getGpsStatus() {
        return gpsStatusCode.get();
    }

    @Override
    public NBLocation getLastLocationFix() {
        return lastLocation;
    }

    @Override
    public int getMaxSatellites() {
        return satelliteCount.get();
    }

    /**
     * Before any fix lastFixTime is 0, so the result is the current epoch time in millis, far
     * above any real age. A fix pushed at 10,000 and read at 12,500 gives 2,500.
     */
    @Override
    public long getTimeSinceLastFix() {
        long retval = 0;
        long now = System.currentTimeMillis();

        retval = now - lastFixTime.get();

        return retval;
    }

    /**
     * Asks the system on every call instead of using gpsEnabled, so it reflects the current
     * provider setting even when listener registration failed.
     */
    @Override
    public boolean isEnabled() {
        boolean retval = false;

        if (context != null) {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                retval = locationManager
                        .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            }
        }
        return retval;
    }

    /**
     * gpsStatus stays null until a satellite-status event arrives, so with the warm-up check
     * enabled this reports cold until then.
     */
    @Override
    public boolean isGpsWarm() {
        // we are warm if either the warm-up check is disabled, or if the
        // last time to first fix was under 8 seconds.

        return warmupChecker.getEnabled() == false
                || (gpsStatus != null && gpsStatus.getTimeToFirstFix() < 8000);
    }

    /**
     * The reported Location is dropped here; only its arrival matters, to end the single-fix
     * request.
     */
    @Override
    public void onLocationChanged(Location l) {
        // stop listening for gps updates
        stopTracking();
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            stopTracking();
            gpsEnabled.set(false);
        }
    }

    /**
     * Re-registers only while gpsEnabled is false, which onProviderDisabled and a failed
     * registration set.
     */
    @Override
    public void onProviderEnabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider) && gpsEnabled.get() == false) {
            registerGpsListener();
        }
    }

    /**
     * Only the two outage states change anything: each writes its own status code, zeroes the
     * satellite count and stops updates, while AVAILABLE and other values leave state alone.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    // state changed to AVAILABLE, nothing to do.
                        break;
                case LocationProvider.OUT_OF_SERVICE:
                    // we are out of service.
                    {
                        gpsStatusCode.set(9);
                        satelliteCount.set(0);
                        stopTracking();
                    }
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    // we are temporarily unavailable.
                    {
                        gpsStatusCode.set(8);
                        satelliteCount.set(0);
                        stopTracking();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * GpsLocationProvider feeds its fixes in here; the timestamp is the time of this call, not the
     * fix's own time.
     */
    @Override
    public void setLastLocationFix(NBLocation location) {
        lastFixTime.set(System.currentTimeMillis());
        lastLocation = location;
    }
}
