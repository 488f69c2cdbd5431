/*
 * Runs all location requests on one background HandlerThread. Each public request is wrapped in a
 * task object that holds this manager, and that task is posted to the thread. The provider is
 * chosen from the GPS file name in AppSettings, and each provider is built lazily and cached. The
 * last fix and the last accurate fix are kept under this object's lock and pushed to the UiEngine
 * location cache. Listeners live in a shared map keyed by target, and reset releases them and
 * saves each one to the data store.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnetec.app.atlasbook.core.location.GpsDataStore;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.location.ValueListener;
import com.jalnetec.app.atlasbook.core.location.gps.CompositeLocationProvider;
import com.jalnetec.app.atlasbook.core.location.gps.LocationService;
import com.jalnetec.app.atlasbook.core.location.gps.NavLocationProvider;
import com.jalnetec.app.atlasbook.core.location.gps.SystemLocationProvider;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.GPSHistory;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.pal.android.gps.PlaceRecord;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives error codes through onValueChanged and passes them to every registered listener.
 */
public class GpsLocationManager implements ValueListener {
    private Handler gpsHandler;
    private HandlerThread gpsThread;
    private LocationService lkProvider;
    private LocationService standaloneProvider;
    private LocationService gpsFileProvider;
    private long lastFixTime;
    private long lastAccurateFixTime;
    private Location lastLocation;
    Location lastAccurateLocation;
    private GPSHistory gpsHistory;
    GpsDataStore dataStore;
    Context appContext;
    /**
     * Maps each request target to its LocationListenerBase, and is read by hasListener, reset and
     * onValueChanged.
     */
    Map listeners = new HashMap();
    public static final String STANDALONE_GPS_NAME = "Standalone GPS (non-LK)";
    private PlaceRecord settingsOverride = null;

    /**
     * Integer keys mapped to integer values, filled once in the constructor.
     */
    final Map accuracyModes = new HashMap();
    
    GpsLocationManager(Context context) {
        appContext = context.getApplicationContext();
        dataStore = new GpsDataStore();
        accuracyModes.put(-1, 2);
        accuracyModes.put(9030, 5);
        accuracyModes.put(9033, 2);
        accuracyModes.put(9032, 4);
        accuracyModes.put(9031, 4);
        // The thread must be running before any request is posted.
        restartThread();
    }

    /**
     * Returns null for null input. A location type of 1 marks the fix as accurate, and GPS time is
     * turned into Java time.
     */
    FlaggedLocation convertLocation(NBLocation nbLocation) {
        if (nbLocation == null) {
            return null;
        }
        boolean isAccurate = nbLocation.getLocationType() == 1;
        FlaggedLocation flaggedLocation = new FlaggedLocation(new Location("LocationKit"), isAccurate);
        flaggedLocation.setAccuracy(nbLocation.getAccuracy());
        flaggedLocation.setAltitude(nbLocation.getAltitude());
        flaggedLocation.setTime(DateTimeUtil.getJavaTimeFromGPSTime(nbLocation.getGpsTime()));
        flaggedLocation.setBearing((float) nbLocation.getHeading());
        flaggedLocation.setSpeed((float) nbLocation.getHorizontalVelocity());
        flaggedLocation.setLatitude(nbLocation.getLatitude());
        flaggedLocation.setLongitude(nbLocation.getLongitude());
        return flaggedLocation;
    }

    /**
     * Every fix updates the last location, but only flagged fixes also update the accurate
     * location and its time.
     */
    synchronized void updateLocation(FlaggedLocation flaggedLocation) {
        lastLocation = flaggedLocation;
        lastFixTime = System.currentTimeMillis();
        if (flaggedLocation.getFlag()) {
            lastAccurateLocation = flaggedLocation;
            lastAccurateFixTime = System.currentTimeMillis();
        }
        UiEngine.getInstance().getLocationCache().updateLocation(flaggedLocation);
        UiEngine.getInstance().getLocationCache().updateTimestamp();
    }
    
    void dispatchRequest(Object target, boolean prefetchCriteria) {
        CancelLocalSearchTask cancelLocalSearchTask = new CancelLocalSearchTask(this, target, prefetchCriteria);
        post(cancelLocalSearchTask);
    }

    /**
     * Handler.post returns false when the thread's looper has quit. In that case the thread is
     * rebuilt and the task is posted once more.
     */
    private void post(Runnable runnable) {
        if (!gpsHandler.post(runnable)) {
            restartThread();
            gpsHandler.post(runnable);
        }
    }

    /**
     * Maps "accurate" to 2, "normal" to 1 and "fast" to 0; any other text gives -1. The mode must
     * not be null, since equals is called on it.
     */
    final int parseMode(String mode) {
        if (mode.equals("accurate")) {
            return 2;
        }
        if (mode.equals("normal")) {
            return 1;
        }
        if (mode.equals("fast")) {
            return 0;
        }
        return -1;
    }

    /**
     * Quits any earlier thread before replacing it, so only one gpsThread is active at a time.
     */
    private void restartThread() {
        if (gpsThread != null) {
            gpsThread.quit();
        }
        gpsThread = new HandlerThread("gpsThread");
        gpsThread.start();
        gpsHandler = new Handler(gpsThread.getLooper());
    }

    /**
     * A file name ending in ".gps" selects the file provider. A name equal to STANDALONE_GPS_NAME
     * selects the system provider. Anything else selects the NavLocationProvider.
     */
    private LocationService selectProvider() {
        AppSettings settings = AppSettings.getInstance(appContext);
        String fileStatus = settings.getGpsFileName();
        return fileStatus.endsWith(".gps") ? getGpsFileProvider() : (fileStatus.equals("Standalone GPS (non-LK)") ? getStandaloneProvider() : getLkProvider());
    }

    private LocationService getLkProvider() {
        if (lkProvider == null) {
            lkProvider = new NavLocationProvider(appContext, this);
        }
        return lkProvider;
    }

    private LocationService getStandaloneProvider() {
        if (standaloneProvider == null) {
            standaloneProvider = new SystemLocationProvider(appContext);
        }
        return standaloneProvider;
    }

    private LocationService getGpsFileProvider() {
        if (gpsFileProvider == null) {
            gpsFileProvider = new CompositeLocationProvider(appContext);
        }
        return gpsFileProvider;
    }

    /**
     * The speed threshold is used only when the history is first created; later calls return the
     * existing object and ignore the argument.
     */
    public GPSHistory getGpsHistory(double speedThreshold) {
        if (gpsHistory == null) {
            gpsHistory = new GPSHistory(speedThreshold);
        }
        return gpsHistory;
    }

    public void setGpsHistory(GPSHistory gpsHistory) {
        this.gpsHistory = gpsHistory;
    }

    public void cancel(Object target) {
        dispatchRequest(target, true);
    }

    public void requestLocation(Object target, LocationCallback callback) {
        // Uses a cached fix by default.
        requestLocation(target, callback, true);
    }

    public void requestLocation(Object target, LocationCallback callback, boolean usesCachedFix) {
        NarrowToAccurateTask narrowToAccurateTask = new NarrowToAccurateTask(this, usesCachedFix, callback, target);
        post(narrowToAccurateTask);
    }

    public void requestNamedLocation(Object target, String providerName, LocationCallback callback) {
        requestNamedLocation(target, providerName, callback, true);
    }

    public void requestNamedLocation(Object target, String providerName, LocationCallback callback, boolean usesCachedFix) {
        SingleShotTask singleShotTask = new SingleShotTask(this, providerName, usesCachedFix, callback, target);
        post(singleShotTask);
    }

    public void requestLocationWithOptions(Object target, String providerName, boolean usesCachedFix, int mode, boolean usesBasicAccuracy, LocationCallback callback) {
        SingleShotWithinAccuracyTask singleShotWithinAccuracyTask = new SingleShotWithinAccuracyTask(this, providerName, mode, usesCachedFix, callback, target, usesBasicAccuracy);
        post(singleShotWithinAccuracyTask);
    }

    public void requestLocationUpdates(Object target, boolean usesBasicAccuracy, LocationCallback callback) {
        NonNavigationTrackingTask trackingTask = new NonNavigationTrackingTask(this, callback, target, usesBasicAccuracy);
        post(trackingTask);
    }

    public boolean isActive() {
        LocationService provider = selectProvider();
        return provider.isAvailable();
    }

    public PlaceRecord getSavedSettings(String providerName) {
        UiEngine engine = UiEngine.initialize(appContext);
        return engine.getBiHelper().getVoiceProperties(providerName, false).clone();
    }

    /**
     * Only the LK provider is shut down. The other two providers are only dropped and are rebuilt
     * on next use. The accurate fix is kept, while clearFixes also removes it.
     */
    public synchronized void reset() {
        for (LocationListenerBase listener : (Collection<LocationListenerBase>) listeners.values()) {
            listener.release();
            dataStore.save(listener);
        }
        listeners.clear();
        if (lkProvider != null) {
            lkProvider.shutdown();
            lkProvider = null;
        }
        standaloneProvider = null;
        gpsFileProvider = null;
        lastFixTime = 0L;
        lastLocation = null;
    }

    /**
     * Despite its name, this posts a StartNavigationTrackingTask.
     */
    public void cancelLocation(Object target, LocationCallback callback, boolean usesBasicAccuracy) {
        StartNavigationTrackingTask task = new StartNavigationTrackingTask(this, callback, target, usesBasicAccuracy);
        post(task);
    }

    public void cancelNamedLocation(Object target, String providerName, LocationCallback callback) {
        // Delegates with a cached fix allowed, mode 0 and basic accuracy off.
        requestLocationWithOptions(target, providerName, true, 0, false, callback);
    }

    public int getAccuracyThreshold(String providerName) {
        return getCurrentSettings(providerName).typeCode;
    }

    public boolean hasListener(Object listener) {
        return listeners.containsKey(listener);
    }

    public PlaceRecord getCurrentSettings(String providerName) {
        UiEngine engine = UiEngine.initialize(appContext);
        return engine.getBiHelper().getVoicePropertiesForState(providerName, false).clone();
    }

    public boolean isLkReady() {
        // The cast holds because getLkProvider only ever builds a NavLocationProvider.
        NavLocationProvider navLocationProvider = (NavLocationProvider) getLkProvider();
        return navLocationProvider.hasAlternate();
    }

    public boolean isAgpsEnabled() {
        NavLocationProvider navLocationProvider = (NavLocationProvider) getLkProvider();
        return navLocationProvider.isUsingAlternate();
    }

    /**
     * Compares by identity. selectProvider creates lkProvider when it picks it, so the comparison
     * is not against a null field.
     */
    final boolean isLkProvider() {
        return selectProvider() == lkProvider;
    }

    final void persistProviderState() {
        LocationService provider = selectProvider();
        dataStore.save(provider.getProvider());
    }

    /**
     * True when an accurate fix exists and its age in milliseconds is below the getNameCount
     * value. For example, a limit of 30000 with a fix taken 10000 ms ago gives true.
     */
    final boolean hasRecentFix() {
        return lastAccurateLocation != null && System.currentTimeMillis() - lastAccurateFixTime < UiEngine.getInstance().getBiHelper().getNameCount();
    }

    final int getTrackingInterval() {
        return UiEngine.getInstance().getBiHelper().getVoiceProperties("tracking", false).count;
    }

    @Override
    public void onValueChanged(int event) {
        // Iterates over a copy, so a listener that changes the map during its callback does not
        // disturb the loop.
        List listenerList = new ArrayList(listeners.values());
        Logger.debug(this, "onCriticalError, code = " + event);
        for (LocationListenerBase listener : (List<LocationListenerBase>) listenerList) {
            listener.onLocationError(event);
        }
    }

    public synchronized long getLastFixTime() {
        return lastFixTime;
    }

    public synchronized Location getLastLocation() {
        return lastLocation;
    }

    public synchronized void clearFixes() {
        lastLocation = null;
        lastAccurateLocation = null;
        lastFixTime = 0L;
        lastAccurateFixTime = 0L;
    }

    public synchronized PlaceRecord getGpsConfig() {
        return settingsOverride;
    }
}
