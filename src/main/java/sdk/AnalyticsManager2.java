/*
 * Collects analytics events in an in-memory buffer, stores each one as a record in a persistent
 * record store, and uploads the buffer to the server when time or size limits are reached. The
 * event-adding methods check client-config features and configured priorities, append the event to
 * eventBuffer, and hand storage to a background task through persistAsync. persist then keeps
 * totalRecordSize and the oldest-event times up to date in a summary record next to a saved
 * configuration record. Heartbeats drive the upload check and any pending wifi scan, and GPS fixes
 * decide whether a wifi probe is wanted. Upload callbacks clear the uploading flag, and
 * onAnalyticsInformation swaps in the new configuration and deletes the events listed in it.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.analytics.ASREvent;
import com.jalnetec.nb.analytics.AnalyticsEvent;
import com.jalnetec.nb.analytics.AnalyticsEventPlace;
import com.jalnetec.nb.analytics.AnalyticsHandler;
import com.jalnetec.nb.analytics.AnalyticsInformation;
import com.jalnetec.nb.analytics.AnalyticsListener;
import com.jalnetec.nb.analytics.AnalyticsParameters;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.analytics.CouponActionEvent;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.analytics.NavInvocationEvent;
import com.jalnetec.nb.analytics.StatisticsHandler;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.pal.wifi.IPair;
import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiNetwork;
import com.jalnetec.pal.wifi.IWifiScanListener;
import com.jalnetec.pal.wifi.WIFINetwork;
import com.jalnetec.util.DateTimeUtil;
import com.jalnetec.util.HeapSort;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;

import java.util.Vector;

/**
 * A single instance, created through InstanceHolder, listens for lifecycle changes, the start of
 * other requests, analytics upload results, wifi scan results and heartbeats, and routes all of
 * them into the same buffer and store state.
 */
public class AnalyticsManager2 implements
        GlobalLifeCycleListener, NBGlobalListener, AnalyticsListener,
        IWifiScanListener, HeartBeatListener {

    /**
     * Name used both to open the record store and to delete it when the store has to be rebuilt.
     */
    private static final String STORE_NAME = "com_nim_analytics";
    /**
     * Record holding 12 bytes: totalRecordSize as 4 little-endian bytes, then oldestRecordTime as
     * 8 little-endian bytes; loadEvents skips it when rebuilding the buffer.
     */
    private static final int SUMMARY_RECORD_ID = 1;
    /**
     * Record holding the serialized AnalyticsInformation; it is rewritten only when a different
     * configuration arrives from the server.
     */
    private static final int CONFIG_RECORD_ID = 2;
    public static final int STATE_NONE = 0;

    /**
     * One key/value item gathered by addRouteEntries and held until a matching route-state event
     * turns the collected items into pairs; safeString is applied to every field.
     */
    private static class RouteEntry {
        public final String key, category, subcategory, label, value;

        public RouteEntry(String k, String s, String s2, String lbl, String v) {
            this.key = StringUtil.safeString(k);
            this.category = StringUtil.safeString(s);
            this.subcategory = StringUtil.safeString(s2);
            this.label = StringUtil.safeString(lbl);
            this.value = StringUtil.safeString(v);
        }

        /**
         * Two entries match when key and value match; category, subcategory and label take no part
         * in the comparison, so Vector.contains treats entries that differ only in those fields as
         * duplicates.
         */
        @Override
        public boolean equals(Object o) {
            boolean ret = false;

            if (o instanceof RouteEntry) {
                RouteEntry re2 = (RouteEntry) o;
                if (re2.key.equals(key) && re2.value.equals(value))
                    ret = true;
            }

            return ret;
        }
    }

    /**
     * Active configuration, loaded from CONFIG_RECORD_ID or newly built in resetStore; almost
     * every add method and upload check dereferences it.
     */
    private AnalyticsInformation config;
    /**
     * Id of the most recent route reply event, attached to later route-state events.
     */
    private int lastRouteReplyId;
    /**
     * Wall-clock ms of the last upload error or timeout; zero means no failure is pending, and a
     * new configuration resets it.
     */
    private long lastUploadFailureTime;
    /**
     * Sum of the byte lengths of all stored event records, not counting the summary and config
     * records; checked against maxStoreSize and the configured maximum request size.
     */
    private int totalRecordSize;
    /**
     * Java ms time of the event at the front of the buffer, or zero when there is none; persisted
     * in the summary record.
     */
    private long oldestRecordTime;
    /**
     * Set from the first stored event whose type is enabled in AnalyticsFacade.eventEnabled, and
     * cleared on every upload; unlike oldestRecordTime it is not saved to the store.
     */
    private long oldestGoldRecordTime;
    private AnalyticsListener listener;
    private NimStoreManager store;
    /**
     * Seconds subtracted from the maximum hold time; with a hold time of 300 s an upload fires
     * once the oldest record is 280 s old.
     */
    private static final int HOLD_TIME_MARGIN = 20;
    private GPSPosition lastPosition;
    /**
     * Read without the lock in checkUpload and addGpsProbe; set to true under the lock in upload
     * and cleared by the request callbacks.
     */
    private volatile boolean uploading;
    private long lastHeartBeatTime;
    /**
     * Navigation session id copied into route, probe, app-error and feedback events.
     */
    private long navSessionId;
    /**
     * Id of the last route request event, linked into route reply, route-state and feedback
     * events.
     */
    private int routeRequestId;
    /**
     * Time of the last recorded wifi event, compared with the configured minimum interval in
     * shouldProbeWifi.
     */
    private long lastWifiTime;
    /**
     * Stays false until the server's configuration arrives; until then upload sends a request even
     * when the buffer is empty.
     */
    private boolean configReceived = false;
    private GPSPosition lastWifiPosition;
    /**
     * In-memory list of events waiting to be uploaded, with each stored event carrying its record
     * id; it is also the payload handed to the upload handler.
     */
    private AnalyticsParameters eventBuffer = new AnalyticsParameters();
    /**
     * Set whenever the size or oldest-time values change; saveSizes writes the summary record only
     * while this is set.
     */
    private boolean dirty = false;
    private long lastGpsFixTime = 0;
    /**
     * Time of the last scan request or reuse of cached scan results; addWifiNetworks accepts
     * results only within WIFI_WINDOW_MS of it.
     */
    private long lastWifiRequestTime = 0;
    private static final long WIFI_WINDOW_MS = 6000;
    private IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_ANALYTICS);
    /**
     * Cap on totalRecordSize read from property 22; a value of zero or less turns off trimming in
     * hasRoomFor.
     */
    private long maxStoreSize = 0;

    private Vector routeEntries;
    private IWifiManager wifiManager = null;

    private static final float MAX_WALK_SPEED = 4.47f;
    /**
     * Age in ms below which a stationary device reuses the last scan instead of asking for a new
     * one.
     */
    private static final float WIFI_STALE_MS = 15000;
    /**
     * Set by onGpsPosition when a probe is wanted and cleared on the next heartbeat, so scan
     * requests run on the heartbeat rather than on the GPS callback.
     */
    private boolean wifiScanPending = false;

    /**
     * Opens and loads the store before registering for lifecycle and global request notifications,
     * then reads the store size cap.
     */
    private AnalyticsManager2() {
        initStore();
        NBInternal.getInstance().addLifeCycleListener(this);
        NBInternal.getInstance().getContext().addNBGlobalListener(this);
        maxStoreSize = NBInternal.getInstance().getIntProperty(22);
        routeEntries = new Vector();
    }

    /**
     * Removes the event from the buffer and, only if it was still there, reads its stored record
     * to learn its length before removing it. Returns the number of bytes freed, which is 0 when
     * the event was not buffered, its record is missing or the store fails. It sets dirty but does
     * not save the summary; callers run updateOldestRecordTime and saveSizes afterwards.
     */
    private int deleteEvent(AnalyticsEvent event, byte eventCause) {
        int length = 0;

        if (eventBuffer.clearEvent(event)) {
            if (BuildConfig.QA_LOGGING) {
                QALogger.logAnalytics(event.getId(),
                        (int) event.getTimestamp(), (int) event.getSessionId(),
                        event.getEventType(), eventCause);
            }
            try {
                int eventId = event.getRecordId();
                byte[] record = store.getRecord(eventId);

                if (record != null) {
                    length = record.length;
                    totalRecordSize -= length;
                    dirty = true;
                    store.removeRecord(eventId);
                } else {
                    Debug
                            .log(" Record id "
                                    + eventId
                                    + " is expected but missing from Analytics store",
                                    Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
                }
            } catch (NimStoreException e) {
                Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logMessage("Del.Fail." + event.getId());
                }
            }
        }
        return length;
    }

    /**
     * A POI whose enhanced data carries a cookie uses the gold-event priority, and any other POI
     * uses the POI priority; callers treat zero as "do not record".
     */
    private int poiEventPriority(POI p) {
        if ((p.getEnhancedData() != null && p.getEnhancedData().getCookie() != null)) {
            return config.getGoldEventPriority();
        }
        return config.getPOIPriority();
    }

    /**
     * The POI's search info is a ByteRangeSet whose start index becomes the search query event id
     * and whose end index becomes the place id and index. When enhanced data exists, its id
     * replaces that place id, and its enhanced, premium and cookie values are copied in.
     */
    private AnalyticsEventPlace buildPlace(POI poi, boolean gpsInput,
            String searchOrigin) {
        AnalyticsEventPlace p = new AnalyticsEventPlace();

        ByteRangeSet setRange = (ByteRangeSet) poi.getSearchInfo();
        if (poi.getSearchInfo() != null) {
            p.setSearchQueryEventId(setRange.getStartIndex());
            p.setId(String.valueOf(setRange.getEndIndex()));
            p.setIndex(setRange.getEndIndex());
        }
        p.setGpsBased(gpsInput);
        if (poi.getEnhancedData() != null) {
            p.setEnhancedPOI(poi.getEnhancedData().isEnhancedPOI());
            p.setGoldenCookie(poi.getEnhancedData().getCookie());
            p.setPremiumPlacement(poi.getEnhancedData().isPremiumPOI());
            p.setId(poi.getEnhancedData().getID());
            p.setPlaceEventCookie(poi.getEnhancedData().getPlaceEventCookie());
        }

        p.setOrigin(searchOrigin);

        return p;
    }

    /**
     * The holder class is loaded on the first call, so the manager and its store are built lazily,
     * and only once.
     */
    static AnalyticsManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Walks backwards because, when events is the buffer itself, each deleteEvent removes an
     * element, and going from the end keeps the remaining indices valid; cause code 11 is passed
     * to deleteEvent for each match.
     */
    private synchronized void deleteEventsOfType(byte type, Vector events) {
        try {
            if (events == null) {
                events = eventBuffer.getAnalyticsEvents();
            }
            for (int i = events.size() - 1; i >= 0; i--) {
                AnalyticsEvent e = (AnalyticsEvent) events.elementAt(i);
                if (e.getEventType() == type) {
                    deleteEvent(e, (byte) 11);
                }
            }
            updateOldestRecordTime();
            saveSizes();
        } catch (NimStoreException e) {
            Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * The event is already in the buffer at this point; only the write to the store is deferred to
     * SendEventTask.
     */
    void persistAsync(AnalyticsEvent event) {
        // persist the event on the task queue
        NBInternal.runTask(new SendEventTask(this, event));
    }

    /**
     * sizeNeeded is the projected total after a write. When it exceeds the cap, events that
     * already have records are deleted from the front of the buffer until the total fits. With a
     * cap of 1000, a need of 1300 and front records of 200 and 150 bytes, the first deletion
     * leaves 1100 and the second leaves 950, which fits, so true is returned. If the buffer runs
     * out first, false is returned and the deletions stay in effect.
     */
    private boolean hasRoomFor(int sizeNeeded) {
        if (maxStoreSize > 0 && sizeNeeded > maxStoreSize) {
            int freedSpace = 0;

            Vector events = eventBuffer.getAnalyticsEvents();
            int i = 0;
            while (i < events.size()) {
                AnalyticsEvent event = (AnalyticsEvent) events.elementAt(i);

                // a deleted event leaves the buffer, so the index only moves past kept events
                if (event.getRecordId() != 0) {
                    freedSpace += deleteEvent(event, (byte) 5);
                } else {
                    i++;
                }

                if ((sizeNeeded - freedSpace) <= maxStoreSize) {
                    break;
                }
            }

            if (sizeNeeded - freedSpace > maxStoreSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * The checks run in order and any failure ends the method: the feature flag, mock locations,
     * probe priority, the minimum interval in seconds, the speed limit, horizontal uncertainty,
     * and then the distance from the last probe.
     */
    private boolean shouldProbeWifi(GPSPosition position, GPSPosition lastPos,
            long lastTime) {
        long now = System.currentTimeMillis();

        if (!NBInternal.getInstance().isFeatureEnabled(25))
            return false;

        if (NBInternal.getInstance().getPlatform().getGPSProvider()
                .systemAllowMockLocation())
            return false;

        if (config.getWifiProbePriority() == 0)
            return false;

        // don't probe again before the minimum interval has passed
        if (lastTime != 0 && (now - lastTime) / 1000 < config.getWifiMinInterval())
            return false;

        // don't probe wifi if moving too fast
        if (position.getSpeed() > config.getWifiMaxSpeed()) 
            return false;

        // Axis and perpendicular uncertainty are combined as the root of their sum of squares; 30
        // and 40 give 50, which is then compared with the configured maximum.
        if (Math.sqrt(position.getUncertaintyAxis() * position.getUncertaintyAxis()
                + position.getUncertaintyPerp() * position.getUncertaintyPerp()) > config.getWifiMaxHorizontalUncertainty())
            return false;

        // don't probe wifi if we haven't moved far enough since the last probe
        if (lastPos != null
                && Spatial.losDistance(lastPos.getLatitude(), lastPos
                        .getLongitude(), position.getLatitude(), position
                        .getLongitude(), null) < config.getWifiMinDistance())
            return false;

        return true;
    }

    /**
     * Writes the serialized event and updates the size and oldest-time bookkeeping. Nothing is
     * written when serialization returns null or hasRoomFor refuses. For an event that already has
     * a record, the old length is still included in totalRecordSize when room is checked, so the
     * check counts both copies.
     */
    private void persist(AnalyticsEvent event) {
        if (BuildConfig.DEBUG)
            log.info("ENTER persist");

        byte[] record = event.serialize();

        if (record != null
                && hasRoomFor(totalRecordSize + record.length)) {
            // the event already has a record: overwrite it
            if (event.getRecordId() != 0) {
                try {
                    // The old length is subtracted first so that the later addition of
                    // record.length leaves only the difference in totalRecordSize.
                    byte[] existingRecord = store.getRecord(event.getRecordId());
                    if (existingRecord != null)
                        totalRecordSize -= existingRecord.length;
                    store.setRecord(event.getRecordId(), record, 0,
                            record.length);
                } catch (NimStoreException e) {
                    // If the existing record cannot be overwritten, the event is stored as a new
                    // record and its id is replaced.
                    int id = store.addRecord(record, 0, record.length);
                    event.setRecordId(id);
                }
            } else {
                int id = store.addRecord(record, 0, record.length);
                event.setRecordId(id);
            }

            if (BuildConfig.QA_LOGGING) {
                QALogger.logAnalytics(event.getId(),
                        (int) event.getTimestamp(), (int) event.getSessionId(),
                        event.getEventType(),
                        (byte) 8);
            }

            totalRecordSize += record.length;

            // Filled only while no oldest time is known; event timestamps are GPS time and are
            // converted to Java ms.
            if (oldestRecordTime == 0) {
                oldestRecordTime = DateTimeUtil.getJavaTimeFromGPSTime(event
                        .getTimestamp());
            }

            if (oldestGoldRecordTime == 0
                    && AnalyticsFacade.eventEnabled[event.getEventType()]) {
                oldestGoldRecordTime = DateTimeUtil.getJavaTimeFromGPSTime(event
                        .getTimestamp());
            }

            dirty = true;
            if (BuildConfig.DEBUG)
                log.info("totalRecordSize=" + totalRecordSize
                        + ", oldestRecordTime=" + oldestRecordTime
                        + ", length=" + record.length);
            // The summary record is rewritten after each successful persist so the stored sizes
            // stay in step with the event records.
            saveSizes();

            if (BuildConfig.DEBUG)
                log.info("LEAVE persist");
        }
    }

    /**
     * With timeDriven set (from heartbeats), an upload starts only when a hold-time, size or
     * gold-event trigger fires and no recent failure blocks it; otherwise (when another request
     * starts) it uploads at once. Roaming under ROAMING_MODE stops both paths. Example: hold time
     * 300 s and oldest record 285 s old gives 285 ≥ 280, so it uploads, unless a failure happened
     * 100 s ago, since 100 < 280 suppresses the retry.
     */
    private void checkUpload(boolean timeDriven) {
        // if already considering a upload, then simply return
        if (uploading)
            return;

        if (BuildConfig.DEBUG)
            log.info("ENTER checkUpload");
        boolean doUpload = false;

        // check the roaming status
        boolean isRoaming = NBInternal.getInstance().getConnectivityManager()
                .getNetworkStatus((byte) 1).isRoaming();
        if (BuildConfig.ROAMING_MODE && isRoaming) {
            if (BuildConfig.DEBUG)
                log.info("Client is in roaming, skip upload, time="
                        + System.currentTimeMillis());
            return;
        }
        if (timeDriven) {
            long now = System.currentTimeMillis();

            // when has the oldest record hit the max hold time
            doUpload = (config.getMaxHoldTime() != 0)
                    && (oldestRecordTime != 0)
                    && ((now - oldestRecordTime) / 1000 >= (config
                            .getMaxHoldTime() - HOLD_TIME_MARGIN));

            // kickup upload if total record size has reached max request
            // size
            if (!doUpload
                    && config.getMaxRequestSize() != 0
                    && (totalRecordSize >= config.getMaxRequestSize() || (maxStoreSize > 0 && totalRecordSize > maxStoreSize))) {
                doUpload = true;
            }

            // kickup upload if we have old gold records that need to go
            if (!doUpload && NBInternal.getInstance().getConnectionType() > 5
                    && oldestGoldRecordTime != 0
                    && config.getGoldEventsMaxHoldTime() != 0
                    && (now - oldestGoldRecordTime) / 1000 >= config
                            .getGoldEventsMaxHoldTime()) {
                doUpload = true;
            }

            // if upload failed and we're retrying, don't retry too soon
            if (doUpload
                    && lastUploadFailureTime != 0
                    && (now - lastUploadFailureTime) / 1000 < (config
                            .getMaxHoldTime() - HOLD_TIME_MARGIN)) {
                doUpload = false;
            }
        } else {
            doUpload = true;
        }
        if (doUpload) {
            upload();
        }
        if (BuildConfig.DEBUG) {
            log.info("upload=" + doUpload + ", oldestRecordTime="
                    + oldestRecordTime + ", totalRecordSize=" + totalRecordSize);
            log.info("LEAVE checkUpload");
        }
    }

    /**
     * Any exception here, such as a missing summary or config record, rebuilds the store from
     * scratch and drops every stored event. loadSizes runs before loadEvents, which then
     * recomputes totalRecordSize from the records, so only oldestRecordTime is taken from the
     * summary. The manager then posts itself as a request listener and registers as the wifi scan
     * listener.
     */
    private void initStore() {
        try {
            store = NimStoreManager.openStore(STORE_NAME, true);
            loadSizes();
            config = AnalyticsInformation.deserialize(store
                    .getRecord(CONFIG_RECORD_ID));
            loadEvents();
        } catch (Exception e) {
            Debug.log(e.getMessage(), Debug.DEBUG_SOURCE_ANALYTICS, Debug.DEBUG_LEVEL_SEVERE);
            recreateStore();
        }
        NBInternal.getInstance().postRequest(this);
        wifiManager = NBInternal.getInstance().getPlatform()
                .getWifiManager(this);
    }

    /**
     * Any positive speed counts as moving.
     */
    private boolean isMoving(GPSPosition pos) {
        return pos.getSpeed() > 0;
    }

    /**
     * A failure to delete the old store is ignored so that reopening and resetting still run.
     */
    private void recreateStore() {
        try {
            try {
                NimStoreManager.deleteStore(STORE_NAME);
            } catch (NimStoreException nse) {
                // ignored
            }
            store = NimStoreManager.openStore(STORE_NAME, true);
            resetStore();
        } catch (Exception e) {
            Debug.log(e, Debug.DEBUG_SOURCE_ANALYTICS, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * Rejects null, the exact point (0, 0), and latitudes outside ±90 or longitudes outside ±180;
     * for example latitude 91 fails.
     */
    private boolean isValidPosition(GPSPosition pos) {
        if (pos != null) {
            double lat = pos.getLatitude();
            double lon = pos.getLongitude();
            if ((lat != 0 || lon != 0) && !(lat > 90) && !(lat < -90) && !(lon > 180)
                    && !(lon < -180)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the summary record before the config record, matching SUMMARY_RECORD_ID then
     * CONFIG_RECORD_ID, and resets the in-memory counters together with a default configuration.
     */
    private void resetStore() {
        try {
            // Create an empty summary record - reserved for record id 1
            byte[] emptySummary = { 0, 0, 0, 0, // totalRecordSize
                    0, 0, 0, 0, 0, 0, 0, 0 }; // oldestRecordTime
            store.addRecord(emptySummary, 0, emptySummary.length);
            totalRecordSize = 0;
            oldestRecordTime = 0;
            oldestGoldRecordTime = 0;
            config = new AnalyticsInformation();
            byte[] serializeConfig = config.serialize();
            store.addRecord(serializeConfig, 0, serializeConfig.length);

        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * Clearing the flag first means each pending request is handled on one heartbeat only. Cached
     * results are reused when they are close enough to the last fix. A moving device estimates
     * distance as seconds between fix and scan times speed, so 8 s at speed 10 gives 80, under
     * 100. A stationary device needs a gap under 15 s. Otherwise a new scan is requested and its
     * results come back through onWifiScanComplete.
     */
    private void maybeRequestWifiScan() {
        if (wifiScanPending) {
            wifiScanPending = false;
            if (wifiManager == null || lastPosition == null)
                return;
            long scanTime = wifiManager.getWifiScanTimestamp();
            double timeDiff = Math.abs(lastGpsFixTime - scanTime);
            double distanceMoved = timeDiff / 1000 * lastPosition.getSpeed();

            if ((isMoving(lastPosition) && distanceMoved < 100)
                    || (!isMoving(lastPosition) && timeDiff < WIFI_STALE_MS)) {
                Vector wifiNetworks;
                wifiNetworks = wifiManager.getWifiNetworks();
                // An empty cached list ends the attempt without asking for a fresh scan.
                if (wifiNetworks == null || wifiNetworks.isEmpty()) {
                    return;
                }
                lastWifiRequestTime = System.currentTimeMillis();
                onWifiScanComplete(wifiNetworks);
            } else {
                lastWifiRequestTime = System.currentTimeMillis();
                wifiManager.requestWifiScan();
            }
        }
    }

    /**
     * Sends analytic events to the server
     */
    final void upload() {
        // Checking and setting uploading under the lock allows only one upload at a time. An empty
        // buffer skips the upload only after a configuration has been received. The flag is
        // cleared later by the request callbacks or by onAnalyticsInformation.
        synchronized (this) {
            // if already trying to upload or no events to be uploaded, return
            if (uploading
                    || (configReceived && eventBuffer.getAnalyticsEvents()
                            .size() == 0))
                return;
            uploading = true;
        }

        AnalyticsHandler httpAnalyticsHandler = StatisticsHandler
                .getAnalyticsHandler(this, NBInternal.getInstance()
                        .getContext());

        if (BuildConfig.QA_LOGGING) {
            QALogger.logMessage("Analytics (uploading)");
        }
        // Expired events are dropped before the buffer and current configuration are handed to the
        // request.
        pruneExpiredEvents();
        eventBuffer.setConfig(config);
        httpAnalyticsHandler.startRequest(eventBuffer);
        // Resetting the gold time means the gold trigger in checkUpload waits for the next gold
        // event to be stored.
        oldestGoldRecordTime = 0;
    }

    /**
     * maxDataAge is in minutes and timestamps in seconds, hence the factor of 60. The scan starts
     * from the end of the buffer; at the first expired event found at idx, idx + 1 events are
     * removed from the front. With five events and the first expired one found at index 2,
     * elements 0, 1 and 2 are deleted, each one leaving position 0 in turn. With a null config
     * nothing is deleted.
     */
    private synchronized void pruneExpiredEvents() {
        if (config != null && config.getMaxDataAge() == 0) {
            return;
        }

        long currentTime = AnalyticsParameters.getTimestamp();
        Vector allEvents = eventBuffer.getAnalyticsEvents();

        int idx;
        for (idx = allEvents.size() - 1; idx >= 0; idx--) {
            AnalyticsEvent event = (AnalyticsEvent) allEvents.elementAt(idx);
            if (config != null
                    && (currentTime - event.getTimestamp()) > (config
                            .getMaxDataAge() * 60)) {
                for (int j = 0; j <= idx; j++) {
                    event = (AnalyticsEvent) allEvents.elementAt(0);
                    deleteEvent(event, (byte) 4);
                }
                break;
            }
        }
        updateOldestRecordTime();
        saveSizes();
    }

    /**
     * Decodes the summary little-endian by walking from the most significant byte down, OR-ing
     * each byte and shifting before the next; bytes {0x10, 0x02, 0, 0} give 0x0210 = 528. The
     * fields start at zero on construction, which the OR relies on. A missing record throws, and
     * initStore then rebuilds the store.
     */
    private void loadSizes() {
        if (store != null) {
            byte data[] = store.getRecord(SUMMARY_RECORD_ID);
            for (int i = 3; i >= 0; i--) {
                totalRecordSize |= (0xFF & data[i]);
                if (i != 0) {
                    totalRecordSize = totalRecordSize << 8;
                }
            }
            for (int i = 11; i >= 4; i--) {
                oldestRecordTime |= (0xFFL & data[i]);
                if (i != 4) {
                    oldestRecordTime = oldestRecordTime << 8;
                }
            }
        }
    }

    /**
     * Rebuilds the buffer from every record other than summary and config, skipping 1-byte records
     * and removing records that fail to deserialize. Each event gets its record id back,
     * totalRecordSize becomes the sum of the loaded lengths, new event ids continue from the
     * highest loaded id (at least 1), and the buffer is sorted with AnalyticsEventComparator.
     */
    private void loadEvents() {
        if (store != null) {
            NimRecordEnumerator enumerator = store.enumerateRecords(null);
            if (enumerator != null) {
                totalRecordSize = 0;
                int maxEventId = 1;
                while (enumerator.hasNextElement()) {
                    int id = enumerator.nextRecordId();
                    if (id != SUMMARY_RECORD_ID && id != CONFIG_RECORD_ID) {
                        byte recordData[] = store.getRecord(id);
                        if (recordData != null && recordData.length != 1)
                        {
                            totalRecordSize += recordData.length;
                            AnalyticsEvent event = AnalyticsEvent
                                    .deserialize(recordData);
                            if (event != null) {
                                event.setRecordId(id);
                                eventBuffer.addEvent(event);
                                if (event.getId() > maxEventId) {
                                    maxEventId = event.getId();
                                }
                            } else {
                                store.removeRecord(id);
                            }
                        }
                    }
                }
                eventBuffer.setStartingEventID(maxEventId);
                HeapSort.sort(eventBuffer.getAnalyticsEvents(),
                        new AnalyticsEventComparator(this));
            }
        }
    }

    /**
     * Inverse of loadSizes: the low byte goes first, so 528 is written as 0x10, 0x02, 0, 0,
     * followed by the eight bytes of oldestRecordTime.
     */
    private void saveSizes() {
        if (store != null && dirty) {
            dirty = false;
            int totalRecSize = totalRecordSize;
            // Save the summary info
            byte[] summary = new byte[12];
            for (int i = 0; i <= 3; i++) {
                summary[i] = (byte) (totalRecSize & 0xFF);
                if (i != 3)
                    totalRecSize >>= 8;
            }

            long oldestRecTime = oldestRecordTime;

            for (int i = 4; i <= 11; i++) {
                summary[i] = (byte) (oldestRecTime & 0xFF);
                if (i != 11)
                    oldestRecTime >>= 8;
            }

            store.setRecord(SUMMARY_RECORD_ID, summary, 0, summary.length);
        }
    }

    /**
     * Takes the front of the buffer as the oldest event and sets dirty only when the value
     * actually changes, so saveSizes avoids needless writes.
     */
    private void updateOldestRecordTime() {
        Vector allEvents = eventBuffer.getAnalyticsEvents();
        long prevTime = oldestRecordTime;

        if (allEvents.size() > 0) {
            oldestRecordTime = DateTimeUtil.getJavaTimeFromGPSTime(((AnalyticsEvent) allEvents
                    .elementAt(0)).getTimestamp());
        } else {
            oldestRecordTime = 0;
        }

        if (oldestRecordTime != prevTime) {
            dirty = true;
        }
    }

    /**
     * Passes the live buffer, so every buffered event and its record is deleted with cause 10.
     */
    private void flushOnExit() {
        deleteEvents(true, eventBuffer.getAnalyticsEvents());
    }

    /**
     * Adds a user search event to the buffer
     * 
     * @param parameters
     *            search parameters for the query
     * @return id of the event that was added
     */
    public synchronized int addSearchEvent(SearchParameters parameters) {
        // Returns the new event's id, or 0 when feature 14 is off, POI priority is zero, or an
        // exception is logged. Center point, cookie, input method and session id are added only
        // when the connection type is above 5.
        int result = 0;

        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                if (config.getPOIPriority() != 0) {
                    AnalyticsEvent event = eventBuffer.addSearchQueryEvent(
                            parameters.getSearchFilter(), parameters
                                    .getScheme(), parameters
                                    .getProvSessionId());
                    if (NBInternal.getInstance().getConnectionType() > 5) {
                        event.setCenterPoint(new GeoPoint(parameters
                                .getPosition().getLatitude(), parameters
                                .getPosition().getLongitude()));
                        event.setSearchEventCookie(parameters
                                .getSearchEventCookie());
                        event.setInputMethod(parameters.getInputMethod());
                        event.setProvSessionId(parameters.getProvSessionId());
                    }
                    persistAsync(event);
                    result = event.getId();
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
        return result;
    }

    /**
     * Adds a targeted event for a given place
     * 
     * @param eventType
     *            type of poi event
     * @param p
     *            place for which this event is added
     */
    public synchronized void addPoiEvent(byte eventType, POI p,
            boolean gpsInput) {
        addPoiEventWithFcName(eventType, p, gpsInput, null, null);
    }

    public synchronized void addPoiEventWithOrigin(byte eventType, POI poi,
            boolean gpsInput, String searchOrigin) {
        addPoiEventWithFcName(eventType, poi, gpsInput, searchOrigin, null);
    }

    /**
     * The POI's ByteRangeSet prevents repeat events: a type already in the set is skipped, and
     * only types 11 and 2 are added to it, so those are recorded once per search result while
     * other types are recorded every time. A POI without search info is never deduplicated.
     */
    public synchronized void addPoiEventWithFcName(byte eventType, POI poi,
            boolean gpsInput, String searchOrigin, String fcName) {
        try {
            if (poi != null
                    && NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                ByteRangeSet poiEvents = (ByteRangeSet) poi.getSearchInfo();

                if (poiEventPriority(poi) != 0
                        && (poiEvents == null || !poiEvents.containsByte(eventType))) {
                    if (poiEvents != null && (eventType == 11
                            || eventType == 2)) {
                        poiEvents.addByte(eventType);
                    }
                    AnalyticsEvent event = eventBuffer.addPOIEvent(eventType,
                            buildPlace(poi, gpsInput, searchOrigin));
                    event.setFcName(fcName);
                    persistAsync(event);
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * The place stored in the event holds only the GPS flag and origin, and p is only checked for
     * null; no priority setting gates this event type.
     */
    public synchronized void addPlaceEvent(byte eventType, Place p,
            boolean gpsInput, String searchOrigin, String fcName) {
        try {
            if (p != null
                    && NBInternal.getInstance().getClientConfig().isEnabled(14)) {
                AnalyticsEventPlace place = new AnalyticsEventPlace();
                place.setGpsBased(gpsInput);
                place.setOrigin(searchOrigin);

                AnalyticsEvent event = eventBuffer.addPOIEvent(eventType, place);
                event.setFcName(fcName);
                persistAsync(event);
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * Adds a route summary event
     * 
     * @param routeReplyType
     *            type of route reply event
     * @param cph
     *            cph associated with this event
     */
    public synchronized void addRouteReplyEvent(int routeReplyType, float cph) {
        // Links the reply to the current nav session and last route request, and keeps its id for
        // later route-state events.
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                if (config.getRouteTrackingPriority() != 0) {
                    AnalyticsEvent event = eventBuffer.addRouteReplyEvent(
                            navSessionId, routeRequestId, routeReplyType, cph);
                    lastRouteReplyId = event.getId();
                    persistAsync(event);
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    public void setNavSessionId(long id) {
        navSessionId = id;
    }

    /**
     * Gated by the app-error priority and, unlike most add methods, runs without taking the
     * instance lock.
     */
    public void addAsrEvent(ASREvent asrEvent) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                if (config.getAppErrorPriority() != 0) {
                    persistAsync(eventBuffer.addASREvent(asrEvent));
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    public synchronized void addRouteRequestEvent(
            AnalyticsEventPlace beginPlace, AnalyticsEventPlace endPlace,
            String origin) {
        // The new event's id becomes routeRequestId, which later reply, route-state and feedback
        // events refer to.
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                if (config.getRouteTrackingPriority() != 0) {
                    AnalyticsEvent event = eventBuffer.addRouteRequestEvent(
                            beginPlace, endPlace, navSessionId, origin);
                    routeRequestId = event.getId();
                    persistAsync(event);
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    void setListener(AnalyticsListener listener) {
        this.listener = listener;
    }

    public synchronized void addAppErrorEvent(AppErrorEvent event) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {
                // Requires a nonzero app-error priority, a category listed in the configuration,
                // and a valid event; only category 6 gets the nav session id.
                if (config.getAppErrorPriority() != 0
                        && config.getAppErrorCategories().contains(
                                event.getErrorCategoryName())
                        && event.isValidEvent()) {
                    if (event.getErrorCategory() == 6) {
                        event.setNavSessionId(navSessionId);
                    }
                    persistAsync(eventBuffer.addAppErrorEvent(event));

                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }
    
    /**
     * Gated by feature 37 and the app-error priority, and runs without the instance lock.
     */
    public void addCouponEvent(CouponActionEvent event) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(37)) {
                if (config.getAppErrorPriority() != 0) {
                    persistAsync(eventBuffer.addCouponActionEvent(event));
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * Checks no client-config feature; it fills in the nav session and route request ids only when
     * the event asks for them.
     */
    public synchronized void addFeedbackEvent(FeedbackEvent event) {
        try {
            if (config.getFeedbackPriority() != 0) {
                if (event.hasValidEvent()) {
                    if (event.isNeedNavSessionId()) {
                        event.setNavSessionId(navSessionId);
                    }
                    if (event.isNeedRouteRequestEventId()) {
                        event.setRouteRequestEventId(routeRequestId);
                    }
                    persistAsync(eventBuffer.addFeedbackEvent(event));
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }
    
    /**
     * Gated by feature 36 and the nav invocation priority.
     */
    public void addNavInvocationEvent(NavInvocationEvent navInvocationEvent) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(36)) {
                if (config.getNavInvocationPriority() != 0) {
                    persistAsync(eventBuffer.addNavInvocationEvent(navInvocationEvent));
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
        
    }

    /**
     * Time of the last accepted GPS probe sample; zero lets the first sample through.
     */
    private long lastGpsProbeTime;

    /**
     * Samples at most once per getGpsProbeSampleRate seconds and never while uploading; with a
     * rate of 5, samples 3 s after the last are dropped and one at 5 s is taken. Positions are
     * appended as deltas to the current probe event, and when addDelta returns false a new probe
     * event is started. The event is persisted again each time so its record is rewritten.
     */
    public synchronized void addGpsProbe(GPSPosition pos) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(15)
                    && !uploading) {

                if (config.getGpsProbePriority() != 0) {
                    long currentTime = System.currentTimeMillis();
                    if (lastGpsProbeTime == 0
                            || (currentTime - lastGpsProbeTime) / 1000 >= config
                                    .getGpsProbeSampleRate()) {
                        AnalyticsEvent event = eventBuffer.getProbeEvent();
                        lastGpsProbeTime = currentTime;
                        if (event == null) {
                            event = eventBuffer
                                    .addProbeEvent(new PositionDelta(pos));
                            event.getGpsProbe().setSequence(navSessionId);
                            persistAsync(event);
                        } else {
                            if (!event.getGpsProbe().addDelta(pos)) {
                                event = eventBuffer.addProbeEvent(new PositionDelta(
                                        pos));
                                event.getGpsProbe().setSequence(navSessionId);
                                persistAsync(event);
                            } else {
                                persistAsync(event);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * Null or empty input is ignored. The time delta is the last fix time minus the scan time in
     * ms, cast to int; a negative delta is turned into (Integer.SIZE - delta) ^ 2, so -100 becomes
     * 132 ^ 2 = 134. The recorded time and position feed the next shouldProbeWifi check.
     */
    public synchronized void addWifiEvent(GPSPosition position,
            WIFINetwork[] networks) {
        if (position == null || networks == null
                || networks != null && networks.length == 0) {
            return;
        }

        try {
            if (!uploading
                    && shouldProbeWifi(position, lastWifiPosition, lastWifiTime)) {
                int timeSinceLast = (int) (lastGpsFixTime - wifiManager
                        .getWifiScanTimestamp());

                if (timeSinceLast < 0) {
                    timeSinceLast = (Integer.SIZE - timeSinceLast) ^ 2;
                }

                for (int i = 0; i < networks.length; i++) {
                    if (networks[i] != null) {
                        networks[i].setTimeDelta(timeSinceLast);
                    }
                }
                lastWifiTime = System.currentTimeMillis();
                lastWifiPosition = position;
                persistAsync(eventBuffer.addWifiEvent(position, networks));
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * The attributes "new-route", "app-exit" and "stop" take the collected route entries as
     * key/value pairs for this event and clear the collection, with an empty collection giving
     * null pairs. Any other attribute sends null pairs and keeps the entries.
     */
    public synchronized void addRouteStateEvent(String attr, int index,
            float cph) {
        try {
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {

                if (config.getRouteTrackingPriority() != 0) {
                    Vector pairs = null;
                    if ("new-route".equals(attr) || "app-exit".equals(attr)
                            || "stop".equals(attr)) {
                        if (routeEntries != null) {
                            if (routeEntries.size() > 0) {
                                pairs = new Vector();
                                for (int i = 0; i < routeEntries.size(); i++) {
                                    RouteEntry re = (RouteEntry) routeEntries
                                            .elementAt(i);
                                    pairs.addElement(new Pair(re.key, re.value));
                                }
                            }
                            routeEntries.removeAllElements();
                        }
                    }
                    AnalyticsEvent event = eventBuffer.addRouteStateEvent(
                            navSessionId, routeRequestId, lastRouteReplyId,
                            attr, index, cph, pairs);
                    persistAsync(event);
                }
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    /**
     * Adds one entry per label, skipping duplicates; since equals compares only key and value, and
     * both are the same for every label in one call, at most one entry is kept per call. Null
     * labels add nothing.
     */
    public synchronized void addRouteEntries(String eventId, String category,
            String subcategory, String labels[], String value) {
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                RouteEntry re = new RouteEntry(eventId, category, subcategory,
                        labels[i], value);
                if (!routeEntries.contains(re)) {
                    routeEntries.addElement(re);
                }
            }
        }
    }

    /**
     * Turning probes off also deletes buffered events of type 10 from the buffer and the store.
     */
    void setGpsProbesEnabled(boolean bEnable) {
        eventBuffer.setGpsProbesCategory(bEnable);
        if (!bEnable) {
            deleteEventsOfType((byte) 10, eventBuffer
                    .getAnalyticsEvents());
        }
    }

    /**
     * Null means the whole buffer. The loop runs backwards so removals from the live buffer keep
     * indices valid. Cause 10 marks exit and 12 marks any other deletion. Events no longer
     * buffered are passed over by deleteEvent.
     */
    public synchronized void deleteEvents(boolean exiting, Vector events) {
        try {
            if (events == null) {
                events = eventBuffer.getAnalyticsEvents();
            }
            int size = events.size();
            if (BuildConfig.QA_LOGGING) {
                QALogger.logMessage("Deleting " + size);
            }
            for (int i = size - 1; i >= 0; i--) {
                deleteEvent((AnalyticsEvent) events.elementAt(i),
                        exiting ? (byte) 10
                                : (byte) 12);
            }
            if (BuildConfig.QA_LOGGING) {
                QALogger.logMessage("Rem.Size "
                        + eventBuffer.getAnalyticsEvents().size());
            }
            updateOldestRecordTime();
            saveSizes();
        } catch (NimStoreException e) {
            Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Results are accepted only within WIFI_WINDOW_MS of the request, and the request time is
     * cleared so a second delivery is ignored. When no networks come back, lastWifiTime is moved
     * forward by the minimum interval; with an interval of 60 s the next probe waits about 120 s.
     */
    void addWifiNetworks(WIFINetwork wifiNetworks[]) {
        if (lastPosition != null
                && System.currentTimeMillis() - lastWifiRequestTime < WIFI_WINDOW_MS) {
            lastWifiRequestTime = 0;
            addWifiEvent(lastPosition, wifiNetworks);
            lastWifiTime = System.currentTimeMillis();
            if (wifiNetworks == null || wifiNetworks != null
                    && wifiNetworks.length == 0) {
                // no wifi found, shift the clock
                lastWifiTime += (long) (config.getWifiMinInterval() * 1000);
            }
        }
    }

    public void flushAsync() {
        NBInternal.runTask(new FlushTask(this));
    }

    // event callbacks

    @Override
    public void onConnectionClose() {
    }

    @Override
    public void onConnectionOpen() {
    }

    @Override
    public void onError(Throwable error) {
    }

    /**
     * The time-driven upload check runs at most once every 20 s, while the pending wifi scan is
     * checked on every heartbeat.
     */
    @Override
    public void onHeartBeat() {
        if (System.currentTimeMillis() - lastHeartBeatTime > 20000) {
            checkUpload(true);
            lastHeartBeatTime = System.currentTimeMillis();
        }

        maybeRequestWifiScan();
    }

    @Override
    public void onIden(IdenInformation information) {
    }

    /**
     * State 2 deletes every buffered event, and state 1 detaches the wifi change listener.
     */
    @Override
    public void onLifeCycleEvent(short state) {

        if (state == 2) {
            flushOnExit();
        }

        if (state == 1 && wifiManager != null) {
            wifiManager.setWifiChangeListener(null);
        }
    }

    /**
     * Cancellation records no failure time, so the next heartbeat may retry at once.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        uploading = false;
        if (listener != null) {
            listener.onRequestCancelled(handler);
        }
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        uploading = false;
        if (listener != null) {
            listener.onRequestComplete(handler);
        }
    }

    /**
     * Recording the failure time starts the retry delay enforced in checkUpload.
     */
    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        uploading = false;
        lastUploadFailureTime = System.currentTimeMillis();
        if (BuildConfig.QA_LOGGING) {
            QALogger.logMessage("Analytics (uploading failed)");
        }
        if (listener != null) {
            listener.onRequestError(error, handler);
        }
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        if (listener != null) {
            listener.onRequestProgress(progress, handler);
        }
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        if (listener != null) {
            listener.onRequestStart(handler);
        }
    }

    /**
     * Any request other than one named "analytics-events" triggers an immediate upload attempt,
     * while checkUpload still honors the uploading flag and roaming.
     */
    @Override
    public void onRequestStart(String requestName) {
        if (!requestName.equals("analytics-events")) {
            checkUpload(false);
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        uploading = false;
        lastUploadFailureTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onRequestTimedOut(handler);
        }
        if (BuildConfig.QA_LOGGING) {
            QALogger.logMessage("Analytics (uploading failed)");
        }
    }

    /**
     * Turns platform networks into WIFINetwork values with absolute signal strength, time delta 0
     * and copied capability pairs, then hands the array to WifiScanTask on the task queue.
     */
    @Override
    public void onWifiScanComplete(Vector wifiNetworks) {

        if (wifiNetworks == null || wifiNetworks.size() <= 0) {
            return;
        }

        WIFINetwork[] networks = null;
        WIFINetwork network = null;
        Vector capabilities;
        Pair capability;
        networks = new WIFINetwork[wifiNetworks.size()];
        int j = 0;
        for (int i = 0; i < wifiNetworks.size(); i++) {
            IWifiNetwork imWifi = (IWifiNetwork) wifiNetworks.elementAt(i);
            network = new WIFINetwork(imWifi.getMACAddress(),
                    Math.abs(imWifi.getSignalStrength()), 0, imWifi.getSSID(),
                    imWifi.getFrequency());
            if (network != null) {
                Vector caps = new Vector();
                capabilities = imWifi.getCapabilities();
                if (capabilities != null && caps != null) {
                    for (int k = 0; k < capabilities.size(); k++) {
                        IPair imPair = (IPair) capabilities.elementAt(k);
                        if (imPair != null) {
                            capability = new Pair(imPair.getKey(), imPair
                                    .getValue());
                            caps.addElement(capability);
                        }
                    }
                    network.setCapabilities(caps);
                }
                networks[j++] = network;
            }

        }

        NBInternal.runTask(new WifiScanTask(this, networks));
    }

    /**
     * Invalid fixes are ignored. The position is copied through PositionCodec, and the original
     * object is kept if packing fails. A wanted probe only sets wifiScanPending; the scan itself
     * starts on the next heartbeat.
     */
    public void onGpsPosition(GPSPosition position) {
        if (position == null || !isValidPosition(position)) {
            return;
        }

        try {
            lastPosition = new GPSPositionData(PositionCodec
                    .packPosition(position));
        } catch (NBException nbe) {
            lastPosition = position;
        }

        lastGpsFixTime = System.currentTimeMillis();
        if (wifiManager != null
                && wifiManager.isWifiOn()
                && shouldProbeWifi(this.lastPosition, lastWifiPosition,
                        lastWifiTime)) {
            wifiScanPending = true;
        }
    }

    /**
     * Class-loading holder that creates the singleton on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AnalyticsManager2 INSTANCE = new AnalyticsManager2();
    }

    /**
     * The configuration is written to the store only when it differs from the current one, and the
     * listener gets it with a null handler. The events listed in the configuration are deleted
     * with cause 12 and the list is cleared. The failure time and uploading flag are reset so
     * uploads can resume.
     */
    @Override
    public synchronized void onAnalyticsInformation(AnalyticsInformation config,
            NBHandler handler) {
        lastUploadFailureTime = 0;
        if (BuildConfig.DEBUG)
            log.info("ENTER onAnalyticsInformation");
        if (!this.config.equals(config)) {
            try {
                byte[] serializeConfig = config.serialize();
                store.setRecord(CONFIG_RECORD_ID, serializeConfig, 0,
                        serializeConfig.length);
            } catch (NimStoreException e) {
                if (BuildConfig.QA_LOGGING) {
                    NBQALogger.logMessage("Configsave failed");
                }
            }
        }
        if (this.listener != null) {
            listener.onAnalyticsInformation(config, null);
        }
        this.config = config;
        this.configReceived = true;
        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logAnalyticsConfiguration(this.config);
        }
        deleteEvents(false, config.getAnalyticEvents());
        config.setAnalyticEvents(null);
        uploading = false;
        if (BuildConfig.DEBUG) {
            log.info("LEAVE onAnalyticsInformation");
            log.info(config.toString());
        }
    }

}
