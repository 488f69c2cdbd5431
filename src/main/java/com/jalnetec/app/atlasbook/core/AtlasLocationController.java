/*
 * Runs a location-driven carousel session. A GPS fix, or the last known location after an error,
 * starts a reverse-geocode dispatch. A list of BaseSearch states built from the user's carousel
 * settings is then walked one index at a time: each search runs at the location, and
 * onLocationUpdate moves to the next. locateState records the phase (idle, locating, geocoding,
 * searching), and cancelPending uses it to decide what to abort. stateIndex, stateList and
 * pendingParams are shared with the search and task objects built with this controller. A
 * repeating 20-minute Timer is re-armed on every location event. Exit and restart paths save the
 * map and location settings and release engine services.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.atlasbook.core.search.BaseSearch;
import com.jalnetec.app.atlasbook.core.search.CategorySearch;
import com.jalnetec.app.atlasbook.core.search.EventSearch;
import com.jalnetec.app.atlasbook.core.search.FuelState;
import com.jalnetec.app.atlasbook.core.search.MovieSearch;
import com.jalnetec.app.atlasbook.core.search.RoadsideAssistanceSearch;
import com.jalnetec.app.atlasbook.core.search.WeatherSearch;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.Stopwatch;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.util.Spatial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives onLocationChanged and onStatusChanged from the location helper, since
 * requestLocationUpdate and cancelPending pass this object as the location callback.
 */
public class AtlasLocationController implements LocationCallback {
    /**
     * The interval to fire the refresh task, 20 minutes.
     */
    private static final long LOCATION_REFRESH_INTERVAL_MS = 1200000;

    /**
     * The threshold of location changed for doing the geocode search, 5 miles in meters.
     */
    private static final double FIVE_MILES_IN_METERS = 8046.72;

    /**
     * Phases held in locateState; cancelPending switches on them to choose what to abort.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOCATING = 1;
    private static final int STATE_GEOCODING = 2;
    private static final int STATE_SEARCHING = 3;

    /**
     * Static and single-threaded, so AsyncStateTask and CleanupTask submissions from every
     * instance run one at a time in submission order; submitters check isShutdown so nothing is
     * queued after shutdown.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the latest geocode request so cancelPending can dispatch 8037 against the same object
     * that 8001 was sent with.
     */
    private ReverseGeocodeListener2 locationRequest;

    /**
     * listener receives carousel status and positionListener receives position reports (4104);
     * resetSession clears both.
     */
    StatusCallback listener;
    StatusCallback positionListener;

    /**
     * anchorLocation is the reference for isFarFromAnchor and the point resumeUpdate searches at;
     * currentLocation is the latest fix forwarded to positionListener.
     */
    Location anchorLocation;
    Location currentLocation;

    /**
     * Index into stateList of the search now running; once it reaches stateList.size() the walk is
     * finished.
     */
    private volatile int stateIndex = 0;
    private ArrayList stateList = new ArrayList();
    /**
     * Result values keyed by a search's query string, or by ADDRESS or CAROUSEL_VALUE_TIPS;
     * filterStates drops keys whose query has no kept search.
     */
    HashMap pendingParams = new HashMap();
    private Timer refreshTimer = null;
    /**
     * canceled stops updateCurrentState from starting another search, indexReset makes the next
     * resumeUpdate restart at index 0, and needsRefresh makes refreshState rebuild stateList
     * through filterStates.
     */
    volatile boolean canceled = false;
    volatile boolean indexReset = true;
    volatile boolean needsRefresh = true;
    volatile int locateState = STATE_IDLE;
    private String initialNavSource = "initialnav";

    /**
     * Passed as the zoom extra by openTileMap; -1 is sent until something sets it.
     */
    int mapZoomLevel = -1;
    UiEngine app;

    AtlasLocationController(UiEngine engine) {
        app = engine;
    }

    /**
     * Packs the keys and the frame flag as an Object array {String[], Boolean}; synchronized so
     * listener is read under the same lock the other senders use.
     */
    final synchronized void notifyListener(int status, int statusFlag, String[] modifiedKeys, boolean frameAll) {
        if (listener != null)
            listener.handleStatus(status, statusFlag, new Object[]{modifiedKeys, new Boolean(frameAll)});
    }

    /**
     * Moves to STATE_GEOCODING only when the fix meets the accuracy bar. An inaccurate fix is
     * still geocoded, but locateState keeps its value (normally STATE_LOCATING), so a later cancel
     * also stops the location helper.
     */
    private void startLocating(Location location, boolean isGpsLocation) {
        synchronized (this) {
            if (isAccurateEnough(location)) {
                locateState = STATE_GEOCODING;
            }
        }
        // createLocationRequest runs while the arguments are evaluated, so locationRequest already
        // points at the new listener when 8001 is dispatched with latitude, longitude and TRUE.
        UiEngine.getInstance().dispatch(
                8001,
                new Object[]{Double.valueOf(location.getLatitude()),
                        Double.valueOf(location.getLongitude()),
                        Boolean.TRUE},
                createLocationRequest(location, isGpsLocation));
    }

    /**
     * Maps each query to a search by case-insensitive substring, tested in the order weather,
     * fuel, movie, tips, rsa; "weather tips" therefore becomes a WeatherSearch, and any unmatched
     * query counts as events. Fuel, movie and event searches are added only if their flag is in
     * flags right after the feature call returns. flags is never cleared in the loop, so once a
     * flag is set, later queries of that kind are accepted.
     */
    private void buildStateList(ArrayList items, String[] queries) {
        // Cleared first, so the caller's list holds only this call's results.
        items.clear();
        String countryCode = app.getGjHelper().getCountry();
        ArrayList flags = new ArrayList();
        for (int i = 0; i < queries.length; i++) {
            String st = queries[i];
            if (st.toLowerCase().indexOf("weather") != -1) {
                items.add(new WeatherSearch(this, st));
            } else if (st.toLowerCase().indexOf("fuel") != -1) {
                FeatureManager.getInstance().startDialogFeatureWithText("LOCSRCH", new LocSearchCallback(this, flags), countryCode);
                if (flags.contains("flag_fuel")) {
                    items.add(new FuelState(this, st));
                }
            } else if (st.toLowerCase().indexOf("movie") != -1) {
                FeatureManager.getInstance().startDialogFeatureWithText("MOV", new MovieSearchCallback(this, flags), countryCode);
                if (flags.contains("flag_movie")) {
                    items.add(new MovieSearch(this, st));
                }
            } else if (st.toLowerCase().indexOf("tips") != -1) {
                items.add(new CategorySearch(this, st));
            } else if (st.toLowerCase().indexOf("rsa") != -1) {
                items.add(new RoadsideAssistanceSearch(this, st));
            } else {
                FeatureManager.getInstance().startDialogFeatureWithText("EVT", new EventFlagTask(this, flags), countryCode);
                if (flags.contains("flag_events")) {
                    items.add(new EventSearch(this, st));
                }
            }
        }
    }

    /**
     * Unless exiting, the last known location and the country code are saved to AppSettings.
     * anchorLocation is read only for that save and is set to null at the end.
     */
    private void resetSession(boolean exiting) {
        anchorLocation = app.getLocationHelper().getLastLocation();
        if (!exiting && anchorLocation != null) {
            AppSettings.getInstance(app.getContext()).saveLocation(anchorLocation);
            AppSettings.getInstance(app.getContext()).setCountryCode(app.getGjHelper().getCountry());
        }

        listener = null;
        positionListener = null;
        // Cancelling before stateList is cleared lets cancelPending still reach the search at
        // stateIndex.
        cancelPending(null);
        cancelTimer();

        stateList.clear();
        stateIndex = 0;
        locateState = STATE_IDLE;

        // Leaves the flags as a new session expects: the next refreshState rebuilds the list and
        // the next resumeUpdate starts at index 0.
        needsRefresh = true;
        pendingParams.clear();
        indexReset = true;
        canceled = false;
        anchorLocation = null;
    }

    private ReverseGeocodeListener2 createLocationRequest(Location location, boolean isGpsLocation) {
        locationRequest = new ReverseGeocodeListener2(this, location, isGpsLocation);
        return locationRequest;
    }

    /**
     * Returns true only when a search at stateIndex was handed pendingListener, and every path
     * leaves locateState at STATE_IDLE. A second cancel while neither locating nor geocoding
     * returns false at once.
     */
    boolean cancelPending(StatusCallback pendingListener) {
        Logger.debug(this, "cancel state = " + locateState);
        synchronized (this) {
            // Repeated cancels still pass this check while locating or geocoding, so each one
            // dispatches 8037 again.
            if (canceled && STATE_LOCATING != locateState && STATE_GEOCODING != locateState) {
                locateState = STATE_IDLE;
                Logger.debug(this, "hasCanceled before, no need to cancel once more");
                return false;
            }
            canceled = true;
        }
        switch (locateState) {
            case STATE_LOCATING:
                Logger.debug(this, "Canceling GPS and geocode...");
                // While locating, the helper's location request is stopped as well as the geocode,
                // because startLocating dispatches the geocode from either state.
                app.getLocationHelper().cancel(this);
                app.dispatch(8037, null, locationRequest);
                break;
            case STATE_GEOCODING:
                app.dispatch(8037, null, locationRequest);
                break;
            // If stateIndex is already past the end, control falls through to default and the
            // method returns false.
            case STATE_SEARCHING:
                Logger.debug(this, "searchStateIndex:" + stateIndex + ",stateList.size()" + stateList.size());
                if (stateIndex < stateList.size()) {
                    BaseSearch search = (BaseSearch) stateList.get(stateIndex);
                    search.startRequest(pendingListener);
                    Logger.debug(this,
                            "Index:" + stateIndex + "is cancelling...");
                    locateState = STATE_IDLE;
                    return true;
                }

            default:
                break;
        }
        locateState = STATE_IDLE;
        return false;
    }

    /**
     * Same steps as onLocationChanged, except the location is marked as not from GPS;
     * onStatusChanged uses it with the last known location.
     */
    private void restartLocate(Location location) {
        cancelTimer();
        startTimer();

        currentLocation = location;
        notifyPositionListener();
        startLocating(location, false);
    }

    /**
     * Does nothing once canceled. An accurate location sets SEARCHING, or IDLE when every search
     * is done; an inaccurate one keeps the current state but still starts the search at
     * stateIndex.
     */
    private void updateCurrentState(Location location) {

        if (!canceled) {
            if (stateIndex >= stateList.size()) {
                locateState = isAccurateEnough(location) ? STATE_IDLE : locateState;
            } else {
                Logger.debug(this, "updateCurrentStateData");
                locateState = isAccurateEnough(location) ? STATE_SEARCHING : locateState;
                BaseSearch search = (BaseSearch) stateList.get(stateIndex);
                search.searchAt(location);
            }
        }
    }

    /**
     * True with no anchor, or when the line-of-sight distance exceeds 8046.72 m; for example, a
     * point 9000 m away returns true and one 8000 m away returns false.
     */
    final boolean isFarFromAnchor(Location location) {
        boolean toUpdate;
        if (anchorLocation == null) {
            toUpdate = true;
        } else {
            double loss = Spatial.losDistance(anchorLocation.getLatitude(),
                    anchorLocation.getLongitude(), location.getLatitude(),
                    location.getLongitude(), null);
            toUpdate = loss > FIVE_MILES_IN_METERS;
        }
        return toUpdate;
    }

    /**
     * Clears location fixes and stores the navigation map center and zoom (getTz) in AppSettings.
     * It then stops sync, speech, navigation modes, location, device monitoring and the
     * screen-listen service, dispatches 30036 and restores Wi-Fi.
     */
    private void saveAndShutdown() {
        app.getLocationHelper().clearFixes();

        com.jalnetec.nb.data.Location tombstone = app.getNavigationState().getLocation();
        if (tombstone != null) {
            Logger.debug(this, "Save:"
                    + tombstone.getLatitude() + ","
                    + tombstone.getLongitude()
                    + " Zoom:" + tombstone.getTz());
            AppSettings.getInstance((Context) null).setMapCenterZoom(
                    tombstone.getLatitude(),
                    tombstone.getLongitude(),
                    tombstone.getTz());
        }

        Utilities.cancelSync();
        UiEngine.getInstance().getSpeechRecognitionController().release();
        UiEngine.getInstance().getActivityHelper(null).release();
        UiEngine.getInstance().getNavigationState().setTrackNavEnabled(false);
        UiEngine.getInstance().getNavigationState().setFollowMapEnabled(false);
        UiEngine.getInstance().getNavigationState().setSimulationActive(false);
        app.getLocationHelper().reset();
        app.getApp2AppManager().reset();
        app.getDeviceMonitorEngine().stop();
        app.getE2Helper().clearBitmapCache();

        UiEngine.getInstance().getContext().stopService(
                new Intent(UiEngine.getInstance().getContext(), ScreenListenService.class));

        app.dispatch(30036, null, null);

        UiEngine.getInstance().restoreWifi();
        Stopwatch.clearRecords();
    }

    /**
     * A smaller accuracy radius is better and equality passes; with a threshold of 50 m, a 30 m
     * fix passes and a 120 m fix fails. The threshold is read for the "initialnav" source.
     */
    final boolean isAccurateEnough(Location location) {
        Logger.debug(this,
                "accuracy "
                        + location.getAccuracy()
                        + " - " +
                        UiEngine.getInstance().getLocationHelper().getAccuracyThreshold(initialNavSource)
        );

        return location.getAccuracy() <= UiEngine.getInstance().getLocationHelper().getAccuracyThreshold(initialNavSource);
    }

    /**
     * With tracking enabled, all session state is wiped and the listener gets 4005 with an ADDRESS
     * key list, plus ROAMING when category codes exist, before locating starts. Otherwise the list
     * is rebuilt only if needsRefresh is set, and a copy of pendingParams is sent.
     */
    final void refreshState() {
        // An existing tips entry is replaced with the latest category codes; the key is never
        // added here.
        if (pendingParams.containsKey("CAROUSEL_VALUE_TIPS")) {
            pendingParams.put("CAROUSEL_VALUE_TIPS",
                    UiEngine.getInstance().getEpHelper().getCategoryCodes());
        }
        if (Utilities.isTrackingEnabled()) {
            pendingParams.clear();
            stateList.clear();
            stateIndex = 0;
            locateState = STATE_IDLE;
            needsRefresh = true;
            indexReset = true;
            canceled = false;
            HashMap data = new HashMap();
            ArrayList keys = new ArrayList();
            keys.add("ADDRESS");
            String[] items = app.getEpHelper().getCategoryCodes();
            if (items != null) {
                // ROAMING takes the sixth category code.
                data.put("ROAMING", items[5]);
                keys.add("ROAMING");
            }
            synchronized (this) {
                if (listener != null) {
                    listener.handleStatus(
                            4005,
                            6,
                            new Object[]{data, keys});
                }
            }
            requestGps();
        } else {
            if (needsRefresh) {
                filterStates();
            }

            // A copy is sent, so later putPendingParam calls do not change what the listener
            // received.
            HashMap snapshot = new HashMap(pendingParams);
            synchronized (this) {
                if (listener != null) {
                    listener.handleStatus(
                            4005,
                            6,
                            new Object[]{snapshot});
                }
            }
            requestGps();
        }
    }


    /**
     * Re-arms the refresh timer before each request, so the 20-minute period counts from the
     * latest request.
     */
    private void requestGps() {
        Logger.debug(this, "getGPS");
        cancelTimer();
        startTimer();
        requestLocationUpdate();
    }

    /**
     * Sends 4024 to the listener first. Locating starts only when the engine context is a
     * BaseActivity; otherwise locateState is unchanged and no GpsCallback is registered.
     */
    final void requestLocationUpdate() {
        Logger.debug(this, "requestUpdateLocation");
        synchronized (this) {
            if (listener != null) {
                listener.handleStatus(
                        4024,
                        6, null);
            }
        }

        Context context = UiEngine.getInstance().getContext();
        if (context instanceof BaseActivity) {
            locateState = STATE_LOCATING;
            ((BaseActivity) context).performAction(
                    3, true,
                    new GpsCallback(this));
        }
    }

    /**
     * Rebuilds stateList from the current carousel settings but keeps existing searches whose
     * query matches. Matched old searches go first and unmatched new ones after, and stateIndex is
     * set to the matched count so only the new ones run. For example, old [weather, movie] with
     * settings [movie, tips] gives [old movie, new tips] and stateIndex 1.
     */
    private void filterStates() {
        ArrayList keepList = new ArrayList();
        ArrayList discardList = new ArrayList();
        ArrayList userList = new ArrayList();
        buildStateList(userList,
                AppSettings.getInstance(app.getContext()).getCarouselItems(new Boolean[]{Boolean.TRUE}
                )
        );

        int keepCount = 0;
        for (Iterator iterator = userList.iterator(); iterator.hasNext(); ) {
            BaseSearch candidate = (BaseSearch) iterator.next();
            boolean duplicated = false;
            for (Iterator existing = stateList.iterator(); existing.hasNext(); ) {
                BaseSearch base = (BaseSearch) existing.next();
                if (base.isSameQuery(candidate)) {
                    keepList.add(base);
                    keepCount++;
                    duplicated = true;
                    break;
                }
            }
            if (!duplicated) {
                // discardList collects candidates with no existing match; they are appended to
                // stateList, not dropped.
                discardList.add(candidate);
            }
        }

        stateList.clear();
        stateList.addAll(keepList);
        stateList.addAll(discardList);
        stateIndex = keepCount;

        HashMap kept = new HashMap();
        // Keeps ADDRESS and the values keyed by a kept search's query; values of dropped or newly
        // added searches are removed.
        for (Iterator grpcIters = pendingParams.keySet().iterator(); grpcIters.hasNext(); ) {
            String key = (String) grpcIters.next();
            if (key.equalsIgnoreCase("ADDRESS")) {
                kept.put(key, pendingParams.get(key));
                continue;
            }
            for (Iterator iterator = keepList.iterator(); iterator.hasNext(); ) {
                BaseSearch base = (BaseSearch) iterator.next();
                if (key.equals(base.getQuery())) {
                    kept.put(key, pendingParams.get(key));
                    break;
                }
            }
        }
        pendingParams.clear();
        pendingParams.putAll(kept);
        needsRefresh = false;
    }

    final void cancelTimer() {
        stopTimer();
    }

    /**
     * Timer.cancel discards the scheduled task. A cancelled Timer cannot be scheduled again, so
     * the field is nulled and startTimer makes a new one.
     */
    private void stopTimer() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Ignored without a listener. Clears canceled, and on the first resume after a reset rewinds
     * to index 0 before searching at anchorLocation.
     */
    final void resumeUpdate() {
        synchronized (this) {
            if (listener == null)
                return;
            canceled = false;
            if (indexReset) {
                stateIndex = 0;
                indexReset = false;
            }
        }
        updateCurrentState(anchorLocation);
    }

    /**
     * Runs RefreshTimerTask first after 20 minutes and then every 20 minutes; callers cancel first
     * so only one timer runs.
     */
    private void startTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this),
                LOCATION_REFRESH_INTERVAL_MS, LOCATION_REFRESH_INTERVAL_MS);
    }

    /**
     * Only locateState changes; stateIndex stays at or past stateList.size() until a reset rewinds
     * it.
     */
    private synchronized void resetStateIndex() {
        locateState = STATE_IDLE;
    }

    /**
     * A fix below the accuracy bar is sent converted to GPSPositionData, and an accurate one as
     * the Android Location itself, so the listener must accept both types.
     */
    private void notifyPositionListener() {
        Logger.debug(this, "positionListener: " + positionListener);
        if (positionListener != null) {
            if (!isAccurateEnough(currentLocation)) {
                GPSPositionData data = Utilities.toGpsDataFromAndroid(currentLocation);
                positionListener.handleStatus(4104,
                        6,
                        new Object[]{data});
            } else {
                positionListener.handleStatus(4104,
                        6,
                        new Object[]{currentLocation});
            }
        }
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    @Override
    public void onStatusChanged(int status) {
        // Any status other than 1 reports flag 3 to positionListener and, when a last location
        // exists, restarts locating from it; status 1 only resets locateState.
        locateState = STATE_IDLE;
        Logger.error(this, "Location request Error is: " + status);
        if (status != 1) {
            if (positionListener != null) {
                positionListener.handleStatus(
                        4104,
                        3, null);
            }
            Location lastLocation = UiEngine.getInstance().getLocationHelper().getLastLocation();
            if (lastLocation != null) {
                restartLocate(lastLocation);
            }
        }
    }

    public void onMainViewStart(int actionId, StatusCallback statusCallback) {
        Logger.debug(this, "MainView Controller is starting...");
        // Device monitoring starts only when the roaming setting equals "0".
        if (AppSettings.getInstance(app.getContext()).getRoamingSetting().equals("0")) {
            app.getDeviceMonitorEngine().start();
        }
    }

    /**
     * args[0] must be a Boolean. The session is reset and shut down before the exit decision is
     * made.
     */
    public void onExitRequested(int actionId, Object[] args, StatusCallback statusCallback) {
        // Read before saveAndShutdown stops the device monitor engine.
        boolean enabled = UiEngine.getInstance().getDeviceMonitorEngine().getConnectivityStates()[0];
        boolean exiting = ((Boolean) args[0]).booleanValue();
        resetSession(exiting);
        saveAndShutdown();
        if (!exiting) {
            // && binds tighter than ||: the app stays alive if a preload is loading, or if the ECM
            // download is paused while the first connectivity state is true; in every other case
            // it exits.
            if (UiEngine.getInstance().getBnHelper().isPreloadLoading() || AppSettings.getInstance(app.getContext()).isEcmPaused() && enabled) {
                Logger.error(this, "ecm download is progressing or pausing");
                UiEngine.getInstance().getBnHelper().setUserCallback(new SubscriptionCallback());
                AppStateHolder.reset();
            } else {
                Logger.error(this, "ecm download is not start,exit app force");
                UiUtilities.exitApplication();
            }
        } else {
            UiEngine.getInstance().getNotificationController().clearAll();
            UiUtilities.exitApplication();
        }
    }

    /**
     * Extras are added only when a saved location exists, and only its latitude and longitude are
     * copied into a new Location with provider "temp"; without one the map opens with no extras.
     */
    void openTileMap(Activity host) {
        Intent launcher = new Intent();
        launcher.setClass(host, com.jalnetec.app.atlasbook.map.TileMapFeatureActivity.class);
        Location location = app.getEpHelper().getSavedLocation();
        if (location != null) {
            Location parking = new Location("temp");
            parking.setLatitude(location.getLatitude());
            parking.setLongitude(location.getLongitude());
            launcher.putExtra("location_intent", parking);
            launcher.putExtra("map_display_zoom_level", mapZoomLevel);
            launcher.putExtra("map_feature_type", 0);
        }
        host.startActivity(launcher);
    }

    @Override
    public void onLocationChanged(Location location) {
        cancelTimer();
        startTimer();
        currentLocation = location;
        notifyPositionListener();
        startLocating(location, true);
    }

    void submitTask(StatusCallback callback) {
        if (!backgroundExecutor.isShutdown()) {
            backgroundExecutor.execute(new AsyncStateTask(this, callback));
        }
    }

    public void fetchAdvancedPrefs(AdvancedPreferenceScreen parent) {
        AdvancedPrefsRequest preferenceReq = new AdvancedPrefsRequest();
        preferenceReq.setTimestamp(0L);
        app.dispatch(5003, new Object[]{preferenceReq}, new DialogHost(this, parent));
    }

    public synchronized void putPendingParam(String name, Object value) {
        pendingParams.put(name, value);
    }

    public void restartLocation() {
        cancelPending(null);
        requestLocationUpdate();
    }

    public void onCancelRequested(int actionId, StatusCallback cancelListener) {
        cancelPending(cancelListener);
    }

    /**
     * Fetches details for the first search whose query equals args[0] only; if nothing matches,
     * nothing happens.
     */
    void refreshStateByName(int actionId, Object[] args, final StatusCallback refreshListener) {
        String query = (String) args[0];
        for (Iterator iterator = stateList.iterator(); iterator.hasNext(); ) {
            BaseSearch base = (BaseSearch) iterator.next();
            if (query.equals(base.getQuery())) {
                base.fetchDetails(refreshListener, UiEngine.getInstance().getGjHelper().getLocation());
                break;
            }
        }

    }

    /**
     * Called when a search finishes: advances to the next one, or goes idle after the last.
     */
    public void onLocationUpdate(Location locationNow) {
        stateIndex++;
        if (stateIndex >= stateList.size()) {
            resetStateIndex();
        } else {
            updateCurrentState(locationNow);
        }
    }

    public synchronized StatusCallback getListener() {
        return listener;
    }

    /**
     * Replaces the observer, then cancels and re-requests location so the new observer receives a
     * fresh fix.
     */
    public void onPositionListenerChanged(int actionId, Object[] args, StatusCallback observer) {
        Logger.debug(this, "positionListener change: " + positionListener + " to " + observer);
        positionListener = observer;
        restartLocation();
    }

    void submitCleanup() {
        if (!backgroundExecutor.isShutdown()) {
            backgroundExecutor.execute(new CleanupTask(this));
        }
    }

    public void onRestartApp(int actionId, Object[] args, StatusCallback statusCallback) {
        saveAndShutdown();
        AppStateHolder.reset();

        // args[0] must be a Context. FLAG_ACTIVITY_NEW_TASK is needed for Android to start an
        // activity from a non-Activity context.
        Context context = (Context) args[0];
        Intent starter = new Intent();
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.setClass(context, StartupScreen.class);
        context.startActivity(starter);
    }

    public void notifySessionEnd() {
        app.dispatch(5004, null, null);
    }

}
