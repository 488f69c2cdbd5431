package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.jalnetec.pal.android.core.settings.SettingsHolder;
import com.jalnetec.pal.android.crypto.LooperThread;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

/**
 * Wrapper over the GPS providers and monitors.
 */

public class GpsLocationProvider 
        implements IGPSLocationListener, IGPSLocationProvider {
    private static GpsLocationProvider instance = null;

    private static final int GPS_LOCATION_TYPE = 1;
    
    // does the actual location fix work
    GpsLocationProvider2 fixer = null;

    GpsStatusMonitor gpsMonitor = null;

    // our NIM-specific listener.
    IGPSLocationListener listener = null;

    // Context through which we hold the LocationManager (and other 
    // references).
    Context context = null;

    // the state of config information from Nim
    SettingsHolder config = null;

    // cached because the monitor may be torn down between calls.
    // if it is, we'll return the same answer we returned before about
    // the timeSinceFix
    private long cachedTimeSinceFix = -1;

    // last value reported by isEnabled()
    private boolean enabled = false;

    // Worker thread on which fix requests and stops are posted.
    LooperThread worker = null;
    /**
     * Reused for every getOneFix; retry and stop tasks are built per call.
     */
    private Runnable fixTask = new RequestFixTask(this);

    public static GpsLocationProvider getInstance(Context context,
            SettingsHolder config) {
        if (instance == null) {
            instance = new GpsLocationProvider(context, config);
        }
        return instance;
    }

    public GpsLocationProvider(Context context, SettingsHolder settings) {
        this.context = context;
        this.config = settings;

        // worker is always null here, so each construction creates and starts a new looper thread.
        if (worker == null) {
            worker = new LooperThread();
        }

        if (worker != null) {
            worker.start();
        }

        ensureComponents();
    }

    // ensureComponents only called from init and ctor
    private void ensureComponents() {
        if (gpsMonitor == null) {
            // Shares the monitor singleton, so one destroy tears it down for all holders.
            gpsMonitor = GpsStatusMonitor.getInstance(context, config);
        }

        if (fixer == null) {
            fixer = new GpsLocationProvider2(this, context, config);
        }
    }

    @Override
    public void destroy() {
        listener = null;

        if (worker != null) {
            // The looper is quit on the worker itself once already posted tasks have run.
            worker.postTask(new Runnable() {
                @Override
                public void run() {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            });
            worker = null;
        }

        if (gpsMonitor != null) {
            gpsMonitor.destroy();
            gpsMonitor = null;
        }

        if (fixer != null) {
            // Stopped directly, not through the worker, since the worker reference was just
            // dropped.
            fixer.stopLocationFix();
            fixer.releaseLocationManager();
            fixer = null;
        }

        // Clearing the singleton lets the next getInstance build a fresh provider.
        instance = null;
    }

    @Override
    public int getGpsStatus() {
        return gpsMonitor != null ? gpsMonitor.getGpsStatus() : 0;
    }

    @Override
    public NBLocation getLastLocationFix() {
        return gpsMonitor != null ? gpsMonitor.getLastLocationFix() : null;
    }

    @Override
    public int getNumberOfSatellites() {
        return gpsMonitor != null ? gpsMonitor.getMaxSatellites() : 0;
    }

    @Override
    public void getOneFix(long timeout) {
        // the timeout is not used here.

        if (worker != null) {
            worker.postTask(fixTask);
        }
    }

    @Override
    public long getTimeSinceLastFix() {
        // keep the last known value if the monitor has been destroyed
        if (gpsMonitor != null) {
            // Stays at -1 if the monitor never existed, otherwise keeps the last value after
            // destroy.
            cachedTimeSinceFix = gpsMonitor.getTimeSinceLastFix();
        }

        return this.cachedTimeSinceFix;
    }

    @Override
    public boolean init(IGPSLocationListener listener) {
        boolean retval = false;

        if (listener != null) {
            // Locks on the class, so inits across instances are serialized; also rebuilds
            // components dropped by destroy.
            synchronized(GpsLocationProvider.class) {
                this.listener = listener;
                ensureComponents();
                retval = true;
            }
        }
        return retval;
    }

    @Override
    public boolean isEnabled() {
        enabled = false;

        if (gpsMonitor != null) {
            enabled = gpsMonitor.isEnabled();
        }
        return enabled;
    }

    @Override
    public boolean isGpsWarm() {
        return gpsMonitor != null ? gpsMonitor.isGpsWarm() : false;
    }

    // that stuff above was for IGPSLocationProvider, this stuff below is for
    // IGPSLocationListener. calls are passed on to the registered listener.
    @Override
    public void locationUpdated(NBLocation l) {
        // run this through the gps monitor so that it can cache it
        if (l != null) {
            // Tagged as a GPS fix before caching so callers of getLastLocationFix see the type.
            l.setLocationType(GpsLocationProvider.GPS_LOCATION_TYPE);

            if (gpsMonitor != null) {
                // Cached before the client is notified, so the client sees an updated fix time.
                gpsMonitor.setLastLocationFix(l);
            }

            // pass through to the real client.
            if (listener != null) {
                listener.locationUpdated(l);
            }
        }
    }

    @Override
    public void onLocationCriticalError(int errorCode) {
        if (listener != null) {
            listener.onLocationCriticalError(errorCode);
        }
    }

    @Override
    public void onLocationError(int errorCode) {
        if (listener != null) {
            listener.onLocationError(errorCode);
        }
    }

    @Override
    public void providerStateChanged(int state) {
        if (listener != null) {
            listener.providerStateChanged(state);
        }
    }

    @Override
    public boolean requestLocationFix() {
        boolean retval = false;
        Runnable reTask = new RequestFixRetryTask(this);
        if (worker != null) {
            worker.postTask(reTask);
            retval = true;
        }
        return retval;
    }

    @Override
    public boolean stopLocationFix() {
        boolean retval = false;

        StopFixTask stopTask = new StopFixTask(this);
        if (worker != null) {
            worker.postTask(stopTask);
            retval = true;
        }

        return retval;
    }

    @Override
    public boolean systemAllowMockLocation() {
        // Reads the system setting each call and needs a non-null context; absent means 0, not
        // allowed.
        return Settings.Secure.getInt(context.getContentResolver(),  
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1;
    }
}
