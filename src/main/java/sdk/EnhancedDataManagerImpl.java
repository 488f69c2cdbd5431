/*
 * Manages enhanced map content, meaning per-city preload data and on-demand items, on top of a
 * metadata store (metadata), a download request queue (requestQueue) and a sync manager, and
 * passes progress and errors on to client listeners. initialize builds these parts in a fixed
 * order and then marks the manager ready; many public methods call checkInitialized first and
 * throw IllegalArgumentException once handleDestroy or handleMasterClear has run resetState.
 * Pause, resume, process, stop, cancel, sync, select and uninstall commands post task objects
 * through NBInternal.runTask instead of acting inline. The queue reports each finished, sized or
 * failed item through onCompleted, onCompletedWithSize and onFailed. Those methods update
 * progressTracker, notify listeners and pick the next dataset through downloadNextDataset, where
 * cityDownloadStatus and allowedDownloadType decide whether a preload may be requested.
 */
package sdk;

import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataDownloadStatusListener;
import com.jalnetec.nb.contentmgr.EnhancedDataManagerParameters;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.contentmgr.EnhancedDataSyncListener;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.internal.network.NetworkStatusMonitor;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.NetworkStatus;
import com.jalnetec.util.Encryption;

import java.util.Vector;

public class EnhancedDataManagerImpl extends OfflineDataManager implements GlobalLifeCycleListener, ConnectivityListener, ResultCallback {

    /**
     * 1,800,000 ms is 30 minutes. It is measured from the error that opened the current window,
     * because lastErrorTime only moves when the window resets.
     */
    private static final long ERROR_WINDOW_MS = 1800000;
    /**
     * This is the cap on errorCount within one window, and shouldRetryAfterError compares it with
     * a strict less-than.
     */
    private static final int MAX_ERROR_RETRIES = 3;
    private static final String ZIP_FORMAT = "zip";
    private static final int STATUS_IN_PROGRESS = 1;

    /**
     * The three ALLOW_ values are the only ones processRequestsByStatus handles; any other value
     * only gets an error log and processes nothing.
     */
    private static final int ALLOW_ALL_DOWNLOADS = 0;
    private static final int ALLOW_ON_DEMAND_ONLY = 1;
    private static final int ALLOW_ON_DEMAND_NON_CITY = 2;

    private static final String LOG_PREFIX = "[EDM] ";

    /**
     * lastErrorTime and errorCount are read and written only by shouldRetryAfterError.
     * lastErrorTime starts at 0, so the first error ever seen always opens a new window.
     */
    private long lastErrorTime;
    private int errorCount;

    int allowedDownloadType;

    private boolean initialized = false;

    /**
     * The value 1 means STATUS_IN_PROGRESS. The values 0, 2 and 3 are also assigned or tested in
     * this class; change it through setCityDownloadStatus so each transition is logged.
     */
    private int cityDownloadStatus;

    private MetadataConfig syncConfig;

    EnhancedDataCityInformation[] selectedCities;

    GPSPoint currentLocation;

    private EnhancedDataManagerParameters parameters;

    private EnhancedDataConfig userConfig;

    private NetworkStatusMonitor networkManager;

    private ConnectionSettings cacheConfig;

    /**
     * This counts how many times in a row the same dataset was requested again by
     * downloadNextDataset. It resets to 0 when a different dataset arrives, and is only used in
     * log output.
     */
    private long retryCount = 0;

    /**
     * This is the last dataset passed to the queue by downloadNextDataset. A repeat completion for
     * the same dataset is compared against it to detect a still-pending request.
     */
    private DataItemIdentifier currentDataset;

    MapDataManager metadata;

    MapContentListener downloadTracker;

    RequestQueue requestQueue;

    SyncManager syncManager;

    EnhancedDataDownloadStatusListener downloadStatusListener;

    EnhancedDataSyncListener syncListener;

    boolean manifestReceived;

    /**
     * It holds per-key downloaded byte counts for preload items only. getTotal() supplies the
     * "downloading size" reported in storage stats and progress events.
     */
    RequestLedger progressTracker;

    /**
     * The manager registers as a lifecycle and connectivity listener before initialize runs.
     * Callers must call destroy to undo both registrations.
     */
    public EnhancedDataManagerImpl(EnhancedDataManagerParameters parameters) {
        initialized = false;
        allowedDownloadType = ALLOW_ALL_DOWNLOADS;
        cityDownloadStatus = 0;
        logInfo(parameters);
        this.parameters =parameters;

        NBInternal.getInstance().addLifeCycleListener(this);
        networkManager = NBInternal.getInstance().getConnectivityManager();
        networkManager.addListener(this);

        initialize();
    }

    void setCityDownloadStatus(int newStatus) {
        logInfo("change city download status from " + cityDownloadStatus + " to " + newStatus);
        cityDownloadStatus = newStatus;
    }

    void logInfo(Object obj) {
        DebugLog.logEnhancedDataManagerError(LOG_PREFIX + obj);
    }

    void applySelectedCities(EnhancedDataCityInformation[] selection) {
        selectedCities = copyCities(selection);
        logInfo("Cities selected:");
        logCityList(selectedCities);
    }

    /**
     * The manager decides whether a 404 or unknown-host failure may trigger a new data sync. Any
     * other error code returns false without touching the counters. Within one 30-minute window,
     * the resetting error (count 0 to 1) and the next two (1 to 2 and 2 to 3) are allowed. A
     * fourth error sees 3 < 3 fail and is refused until an error arrives more than 30 minutes
     * after lastErrorTime.
     */
    private boolean shouldRetryAfterError(NBException e) {
        boolean shouldRetry = false;

        if (e == null)
            throw new IllegalArgumentException("invalid NBException");

        switch (e.getErrorCode()){
        case NBException.NE_HTTP_NOT_FOUND:
        case NBException.NE_UNKNOWN_HOST_EXCEPTION_ERROR:
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastErrorTime) > ERROR_WINDOW_MS) {
                // reset error count if last error happened outside the "error
                // window"
                errorCount = 0;
                lastErrorTime = currentTime;
                shouldRetry = true;
            } else if (errorCount < MAX_ERROR_RETRIES) {
                shouldRetry = true;
            }

            if (shouldRetry) {
                errorCount++;
            }
            break;
        }
        return shouldRetry;
    }

    /**
     * The method returns true only when manifestReceived is already set. Otherwise, if metadata is
     * ready, it creates the sync manager on demand and starts a manifest sync unless one is
     * running. When request is true, a running metadata sync also suppresses the new request. If
     * metadata is not ready, it does nothing and returns false.
     */
    boolean checkManifestReady(boolean request) {
        boolean ready = false;
        boolean shouldRequest = true;

        if (manifestReceived) {
            ready = true;
        } else if (metadata.isReady()) {
            if (syncManager == null) {
                createSyncManager();
            }

            if (request) {
                if (syncManager.isMetadataSyncing() || syncManager.isManifestSyncing()) {
                    shouldRequest = false;
                }
            } else if (syncManager.isManifestSyncing()) {
                shouldRequest = false;
            }

            if (shouldRequest) {
                logInfo("manifest has not been received: requesting manifest");
                syncManager.startManifestSync();
            }
        }
        return ready;
    }

    void logVerbose(Object obj) {
        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + obj);
    }

    /**
     * The result is never null: a null or empty input gives an empty array. Each element is
     * rebuilt with the copy constructor, so later changes by the caller do not reach the stored
     * selection.
     */
    EnhancedDataCityInformation[] copyCities(EnhancedDataCityInformation[] cities) {
        EnhancedDataCityInformation[] copy = null;
        if (cities == null || cities.length == 0) {
            copy = new EnhancedDataCityInformation[0];
        } else {
            copy = new EnhancedDataCityInformation[cities.length];
            for (int i = 0; i < cities.length; i++) {
                copy[i] = new EnhancedDataCityInformation(cities[i]);
            }
        }
        return copy;
    }

    void logError(Object obj) {
        DebugLog.logEnhancedDataManagerWarning(LOG_PREFIX + obj);
    }

    /**
     * The cities are handled in three steps: their queued requests are cancelled, the progress
     * tracker is told to ignore their keys, and their existing entries are dropped. The order
     * makes sure entries that land after the removal are still excluded. If nothing is unselected,
     * the method returns before touching the queue or tracker.
     */
    private void pauseUnselectedCities(EnhancedDataCityInformation[] cities) {
        Vector<String> toPause = new Vector<String>();
        for (int i = 0; i < cities.length; i++) {
            String cityId = cities[i].getCityID();

            // Only pause if city is unselected.
            if (!cities[i].isSelected()) {
                logInfo("Prepare to pause: " + cityId);
                toPause.addElement(cityId);
            }
        }

        if (toPause.size() == 0) {
            return;
        }

        String[] keyArray = new String[toPause.size()];
        toPause.copyInto(keyArray);

        // tell request queue to pause unselected cities
        requestQueue.cancelItems(keyArray);

        // Tell progress tracker to exclude unselected cities.
        progressTracker.setExcludedKeys(keyArray);

        // Remove entries for unselected cities.
        progressTracker.removeExcluded(keyArray);
    }

    void logCityList(EnhancedDataCityInformation[] cityList) {
        if (cityList != null && cityList.length > 0) {
            logInfo("Number of cities: " + cityList.length);
            for (int i = 0; i < cityList.length; i++) {
                logInfo("City " + i + " :" + cityList[i]);
            }
        } else {
            logInfo("Number of cities: 0");
        }
    }

    /**
     * The progress event is built from the metadata's storage stats after the downloading size is
     * replaced by progressTracker's total. That total must already reflect the current completion
     * or addition, which is why callers update the tracker before calling this. The city info is
     * looked up only for a non-null id, and the listener is called later from a
     * CityDownloadProgressTask.
     */
    private void notifyDownloadProgress(DataItemIdentifier id) {
        EnhancedDataCityInformation cityInfo = null;

        if (downloadStatusListener != null) {
            DataStorageStatsImpl stats = (DataStorageStatsImpl) metadata.getStorageStats();
            stats.setDownloadingSize(progressTracker.getTotal());
            logInfo("onDownloadProgress: download progress: " + stats);

            // Send listener notification asynchronously
            // with new task.
            int percentComplete = stats.getDownloadedPercentage();
            if (id != null) {
                cityInfo = metadata.getCityInfoFor(id);
            }
            NBInternal.runTask(new CityDownloadProgressTask(this, percentComplete, cityInfo));
        }
    }


    /**
     * A null next item means the content listener has nothing left, so completion handling runs
     * instead of a request. A non-null item is queued as on demand or as preload according to its
     * type.
     */
    private void downloadNextDataset(DataItemIdentifier currentContent) {

        if (currentContent == null) {
            logInfo("No more dataset to update");
            handleDownloadComplete();
        } else {
            if (currentDataset != null) {

                // Don't respond to completion if
                // the same dataset is still pending.
                if (currentContent.equals(currentDataset)) {

                    // The same dataset is treated as still pending in two cases: it is type 0 and
                    // the queue's isPreloadIdle() is true, or the queue still holds it. Either way
                    // the method returns without re-requesting or counting a retry.
                    if ((currentContent.getType() == 0 && requestQueue.isPreloadIdle()) ||
                            (requestQueue.isQueued(currentContent))) {
                        logError("Current dataset still pending " + currentDataset);
                        return;
                    }

                    retryCount++;
                    logError("Retry count: " + retryCount + " currentDataset:" + currentDataset);

                } else {
                    logError("NewDataset:" + currentContent);
                    retryCount = 0;
                }
            }

            logError("Download next dataset: " + currentContent);
            currentDataset = currentContent;

            // Check, based on data type, if we should request
            // the next item as on demand or preload.
            byte datatype = currentContent.getType();
            String version = currentContent.getDatasetId();
            String dataDir = metadata.getDataDir();

            boolean isOnDemandDataset = false;
            // Type 2 items, and type 3 items whose dataset ID matches the metadata data directory
            // ignoring case, are always requested on demand. Example: type 3 with ID "abc" and
            // data directory "ABC" goes on demand.
            if (datatype == 2 || (datatype == 3 && version
                                                                                            .equalsIgnoreCase(dataDir))) {
                isOnDemandDataset = true;
            }

            if (isOnDemandDataset) {
                requestQueue.requestOnDemandData(new DataItemIdentifier[] {currentContent});
            } else {
                // A preload is requested only while city download status is STATUS_IN_PROGRESS and
                // the mode is not ALLOW_ON_DEMAND_NON_CITY. Otherwise the item is remembered in
                // currentDataset but not queued.
                if (getCityDownloadStatus() == STATUS_IN_PROGRESS && allowedDownloadType != ALLOW_ON_DEMAND_NON_CITY) {
                    requestQueue.requestPreloadData(new DataItemIdentifier[] {currentContent});
                } else {
                    logInfo("City preload is not in progress, skip update next dataset");
                }
            }
        }
    }

    /**
     * The item is available only when external memory exists, metadata is set and the request
     * queue reports the item available. The identifier is rebuilt from just its type and dataset
     * ID before the check. When the item is missing and has a dataset ID, the content listener
     * gets onContentRemoved. So this check can change metadata state as well as report it.
     */
    private boolean ensureDataInStorage(DataItemIdentifier id) {
        boolean isAvailable = false;

        if (NBInternal.getInstance().getPlatform().getFileFactory().externalMemoryAvailable() && metadata != null) {
            id = DataItemIdentifier.create(id.getType(), id.getDatasetId());
            if (requestQueue.isAvailable(id)) {
                isAvailable = true;
            } else if (id.getDatasetId() != null) {
                // not available in the queue; report it to the content listener.
                downloadTracker.onContentRemoved(id);
            }
        }
        return isAvailable;
    }

    /**
     * The order matters. metadata must exist before createCacheConfig stores it in the queue
     * settings, and requestQueue and downloadTracker must exist before checkStoredMetadata uses
     * both. createSyncConfig also reads metadata and downloadTracker. initialized is set last, so
     * checkInitialized fails until every part is built.
     */
    private void initialize() {

        logInfo("init");
        metadata = NavFactory.createMapDataManager(getFileFormats(), parameters.getNBGMVersion());
        downloadTracker =  NavFactory.castToMapContentListener(metadata);

        currentLocation = parameters.getLocation();
        if (currentLocation != null) {
            downloadTracker.onLocationUpdate(currentLocation);
        }

        cacheConfig = createCacheConfig();
        requestQueue = NavFactory.createRequestQueue(cacheConfig);

        checkStoredMetadata();

        syncConfig = createSyncConfig();

        allowedDownloadType = ALLOW_ALL_DOWNLOADS;
        setCityDownloadStatus(0);
        manifestReceived = false;

        progressTracker = new RequestLedger();
        initialized = true;
    }

    /**
     * A city is reported when some of its data is already downloaded but the queue does not report
     * its type 0 identifier, built from the city ID, as available. Nothing happens without
     * external memory or when metadata returns no cities.
     */
    final void reportPartialDownloads() {
        if (!NBInternal.getInstance().getPlatform().getFileFactory().externalMemoryAvailable()) {
            return;
        }

        EnhancedDataCityInformation[] cityList = metadata.getCities();
        if (cityList != null) {
            Vector<EnhancedDataCityInformation> partials = new Vector<EnhancedDataCityInformation>(cityList.length);

            for (int i = 0; i < cityList.length; i++) {
                // for any city with partial downloads,
                // check to see if they are already in the request queue
                // if not, add city to response vector
                if (cityList[i].getDownloadedDataSize() > 0
                    && !requestQueue.isAvailable(DataItemIdentifier.create((byte) 0, cityList[i].getCityID()))){

                    partials.addElement(cityList[i]);
                }
            }

            // no point in firing an empty vector event
            if (!partials.isEmpty()) {
                EnhancedDataCityInformation[] update = new EnhancedDataCityInformation[partials.size()];
                partials.copyInto(update);
                downloadTracker.onCitiesUpdated(update);
            }
        }
    }

    /**
     * Listeners are cleared along with the components, and initialized goes false. Any later
     * checked call throws until initialize runs again; clearMetadataManifest saves and restores
     * the listeners around this.
     */
    private void resetState() {
        metadata = null;
        downloadTracker = null;
        requestQueue = null;
        cacheConfig = null;

        syncManager = null;
        syncConfig = null;

        downloadStatusListener = null;
        syncListener = null;

        progressTracker = null;
        allowedDownloadType = ALLOW_ALL_DOWNLOADS;
        initialized = false;
        setCityDownloadStatus(0);
        manifestReceived = false;
        currentDataset = null;
        retryCount = 0;
        selectedCities = null;
        currentLocation = null;
    }

    /**
     * This is the list of file formats passed to the map data manager. It has six entries, and the
     * third and fourth are always ZIP_FORMAT rather than values from parameters.
     */
    private String[] getFileFormats() {

        String[] formats = new String[] {
                parameters.getEnhancedCityModelFileFormat(), parameters.getMotorwayJunctionFileFormat(), ZIP_FORMAT,
                ZIP_FORMAT, parameters.getRealisticSignFileFormat(), parameters.getSpeedLimitSignFileFormat()

        };
        return formats;
    }

    /**
     * The method builds the request queue settings from parameters. The cache paths and size
     * limits go into the settings fields named below as they stand. session receives metadata, so
     * initialize must create metadata first. request receives this object, so queue results come
     * back to this manager.
     */
    private ConnectionSettings createCacheConfig() {
        ConnectionSettings config = new ConnectionSettings();

        // Enhanced city model and motorway junction caches
        config.serverUrl = parameters.getEnhancedCityModelCachePath();
        config.apiKey = parameters.getMotorwayJunctionsCachePath();
        config.serverPort = parameters.getMotorwayJunctionsMaxCacheSize();

        // Realistic sign and speed limit sign caches
        config.proxyHost = parameters.getRealisticSignsCachePath();
        config.proxyPort = parameters.getRealisticSignsMaxCacheSize();
        config.proxyUser = parameters.getSpeedLimitSignsCachePath();
        config.connectTimeout = parameters.getSpeedLimitSignsMaxCacheSize();

        // Configuration parameters for global setting
        config.readTimeout = parameters.getMinFreespaceLimit();

        // Global setting
        config.clientId= parameters.getTextureCachePath();

        config.connectionHandler = parameters.getConnectionHandler();

        config.compressed = parameters.isEnhancedCityModelConcatenate();

        // Retry count is fixed at 1 whatever the parameters say.
        config.retryCount = 1;

        // MapDataManager instance
        config.session = metadata;

        // result callback
        config.request = this;

        // Encryption
        if (parameters.isEncryptionEnabled()) {
            // The crypter is given a password only when the platform returns one. The key is
            // derived from the device ID, the device number and the parameters' GUID.
            config.crypter = NBInternal.getInstance().getPlatform().getCrypter();
            if (config.crypter != null) {
                config.crypter.setPassword(Encryption.createEncryptionKey(NBInternal.getInstance().getPlatform().getTelephonyManager().getDeviceID(), NBInternal.getInstance().getPlatform().getTelephonyManager().getDeviceNumber(),parameters.getGUID()));
            }
        }
        return config;
    }

    /**
     * The listener is notified and the queue re-initialized only when status is 1 or 2. Status
     * becomes 3 in every case, including when the notification is skipped.
     */
    private void handleDownloadComplete() {
        logInfo("onDownloadComplete: download complete");
        if (getCityDownloadStatus() == STATUS_IN_PROGRESS
            || getCityDownloadStatus() == 2) {
            // Only notify user if city downloads are in progress
            // or paused, otherwise ignore completion notification.
            if (downloadStatusListener != null) {
                downloadStatusListener.onRequestComplete(null);
            }

            requestQueue.initialize();
        } else {
            logInfo("onDownloadComplete: city download not in progress or paused, ignored");
        }
        setCityDownloadStatus(3);

    }

    /**
     * The next dataset comes from the metadata's current content rather than from a completed key.
     * onFailed uses it to carry on after a generic error.
     */
    final void downloadNextFromMetadata() {
        downloadNextDataset(metadata.getCurrentContent());
    }

    /**
     * The sync config takes its country, language, context, feature flags and screen size from
     * parameters. metadata and downloadTracker are attached, along with three listener objects
     * that hold this manager.
     */
    private MetadataConfig createSyncConfig() {
        MetadataConfig config = new MetadataConfig();
        config.setCountry(parameters.getCountry());
        config.setLanguage(parameters.getLanguage());
        config.setManifest(metadata);
        config.setContext(parameters.getContext());
        config.setOfflineAllowed(parameters.isEnhancedCityModelEnabled());
        config.setForceRefresh(parameters.isMotorwayJunctionObjectsEnabled());
        config.setVerbose(parameters.isRealisticSignsEnabled());
        config.setDryRun(parameters.isSpeedLimitSignsEnabled());
        config.setManifestSync(downloadTracker);
        config.setScreenHeight(parameters.getScreenHeight());
        config.setScreenWidth(parameters.getScreenWidth());
        config.setScreenResolution(parameters.getScreenResolution());
        config.setManifestSyncListener(new CityManifestListener(this));
        config.setListener(new MetadataQueryListener(this));
        config.setCompletionListener(new ManifestQueryListener(this));
        return config;
    }

    final void createSyncManager() {
        logInfo("Create syncManager");
        syncManager = NavFactory.createSyncManager(syncConfig);
    }

    /**
     * This always passes request=true, so a running metadata sync as well as a manifest sync
     * suppresses a new manifest request.
     */
    final boolean isManifestReady() {
        return checkManifestReady(true);
    }

    /**
     * Sync is cancelled and the queue master-cleared before the references are dropped.
     * metadata.hasUpdates() is called for its effect before metadata is released, and resetState
     * then leaves the manager uninitialized; removeAllData re-initializes afterwards.
     */
    private void handleMasterClear() {
        logInfo("onMasterClear begin");
        setCityDownloadStatus(0);

        if (syncManager != null) {
            syncManager.cancelSync();
            syncManager = null;
        }

        if (requestQueue != null) {
            requestQueue.masterClear();
            requestQueue = null;
        }

        downloadTracker = null;

        if (metadata != null) {
            metadata.hasUpdates();
            metadata = null;
        }
        resetState();
        logInfo("onMasterClear end");
    }

    /**
     * This has the same shape as handleMasterClear but stops rather than cancels. It calls destroy
     * on the queue and refresh on metadata before releasing them. It does not re-initialize, so
     * checked calls throw until initialize runs.
     */
    final void handleDestroy() {
        logInfo("onDestroy begin");

        if (syncManager != null) {
            syncManager.stop();
            syncManager = null;
        }

        if (requestQueue != null) {
            requestQueue.destroy();
            requestQueue = null;
        }

        downloadTracker = null;

        if (metadata != null) {
            metadata.refresh();
            metadata = null;
        }

        resetState();
        logInfo("onDestroy end");
    }

    /**
     * The check is synchronized on this object, like removeAllData and clearMetadataManifest,
     * which rebuild the manager. A reader therefore cannot pass the check while those methods are
     * in progress.
     */
    private synchronized void checkInitialized() {
        if (!initialized) {
            throw new IllegalArgumentException("Enhanced Data Manager not initialized!");
        }
    }

    /**
     * The request classes allowed to run depend on status and mode. With status 2,
     * ALLOW_ALL_DOWNLOADS is narrowed to on-demand only, while the other two modes act the same as
     * with any other status. Example: status 2 with mode 0 runs processOnDemandRequestsOnly.
     */
    final void processRequestsByStatus() {
        if (getCityDownloadStatus() != 2) {
            if (allowedDownloadType == ALLOW_ALL_DOWNLOADS) {
                logInfo("City download not paused, process all requests");
                requestQueue.processAllRequests();
            } else if (allowedDownloadType == ALLOW_ON_DEMAND_ONLY) {
                logInfo("City download not paused, process ondemand requests only");
                requestQueue.processOnDemandRequestsOnly();
            } else if (allowedDownloadType == ALLOW_ON_DEMAND_NON_CITY) {
                logInfo("City download not paused, process ondemand non-city requests only");
                requestQueue.processOnDemandNonCityRequestsOnly();
            } else {
                logError("City download not paused, allowed downloads unknown: " + allowedDownloadType);
            }
        } else {
            if (allowedDownloadType == ALLOW_ALL_DOWNLOADS) {
                logInfo("City download paused, process all requests -> on demand only");
                requestQueue.processOnDemandRequestsOnly();
            } else if (allowedDownloadType == ALLOW_ON_DEMAND_ONLY) {
                logInfo("City download paused, process on demand only");
                requestQueue.processOnDemandRequestsOnly();
            } else  if (allowedDownloadType == ALLOW_ON_DEMAND_NON_CITY) {
                logInfo("City download paused, process ondemand non-city requests only");
                requestQueue.processOnDemandNonCityRequestsOnly();
            } else {
                logError("City download paused, allowed downloads unknown: " + allowedDownloadType);
            }
        }
    }

    /**
     * The type 2 identifier uses metadata's version and the type 3 identifier uses its data
     * directory. These are the same values getLocale and getDirectory return, which onFailed
     * compares against.
     */
    private void checkStoredMetadata() {
        // Check whether the server version and data directory items
        // are available in storage.
        ensureDataInStorage(DataItemIdentifier.create((byte) 2, metadata.getVersion()));
        ensureDataInStorage(DataItemIdentifier.create((byte) 3, metadata.getDataDir()));
    }

    /**
     * Clears pending on demand download requests.
     */
    @Override
    public void clear() {
        checkInitialized();
        logInfo("clear on demand downloads");
        requestQueue.cancelOnDemandRequests();
    }

    /**
     * Nothing happens when downloadTracker is null, which is the case after destroy or master
     * clear.
     */
    @Override
    public void setCityPath(DataItemIdentifier key, String path) {
        if (downloadTracker != null) {
            logInfo("update version to " + path + " item: " + key);
            downloadTracker.onContentReady(key, path);
        }
    }

    @Override
    public void onCompleted(boolean isPreloadRequest, DataItemIdentifier key) {
        logInfo("OnItemReadyTask: isPreloadRequest=" + isPreloadRequest + " " + key);

        if (isPreloadRequest) {
            progressTracker.removeEntry(key);
        }

        DataItemIdentifier currentContent = downloadTracker.getContentEntry(key);
        // use isPreloadRequest to send percentage event
        if (isPreloadRequest) {
            notifyDownloadProgress(key);
        }

        downloadNextDataset(currentContent);
        logInfo("OnItemReadyTask: exit");
    }

    @Override
    public void onCompletedWithSize(boolean isPreloadRequest, DataItemIdentifier key, long downloadedSize) {
        // Report results to progress tracker for preloads only.
        if (isPreloadRequest) {
            // Only add progress while city
            // download is in progress.
            if (getCityDownloadStatus() == STATUS_IN_PROGRESS) {
                progressTracker.addEntry(key, downloadedSize);
                notifyDownloadProgress(key);
            }
        }
    }

    @Override
    public void onFailed(boolean isPreloadRequest, DataItemIdentifier key, NBException exception) {
        logError("OnItemFailedTask: isPreloadRequest=" + isPreloadRequest + " " + key + "exception: " + exception);
        DataItemIdentifier currentContent = key;

        downloadTracker.onContentFailed(key, exception);
        if (isPreloadRequest) {
            progressTracker.removeEntry(key);
        }

        logInfo("OnItemFailedTask: download progress: " + metadata.getStorageStats());

        if (downloadStatusListener != null) {
            // Notify listener asynchronously that download errors have been encountered.
            NBInternal.runTask(new RequestErrorTask(this, exception));
        }

        switch (exception.getErrorCode()) {
        case NBException.NE_HTTP_NOT_FOUND:
        case NBException.NE_UNKNOWN_HOST_EXCEPTION_ERROR:
            // Abort any preloads that are queued for processing.
            logInfo("OnItemFailedRunnable encountered HTTP 404 error or unknown host exception, aborting update of next datasets");
            requestQueue.cancelPreloadRequests();

            // After preloads are cancelled, a new data sync starts only within the retry budget of
            // shouldRetryAfterError. Example: the fourth such error within 30 minutes does not
            // restart sync.
            if (shouldRetryAfterError(exception)) {
                startDataSync();
            }

            break;

        case NBException.NE_FSYS_WRITE_ERROR:
            // Abort any downloads that match the same data type.
            logInfo("OnItemFailedRunnable encountered file system write error, aborting update of next datasets by datatype:" + key.getType());
            requestQueue.pauseDownloadByType(key.getType());
            break;

        default:
            // Outside an active city download, the next dataset is still fetched when the failed
            // item is the metadata version item or the data directory item whose isDatasetType()
            // is true. These are the identifiers built in checkStoredMetadata.
            if (getCityDownloadStatus() == STATUS_IN_PROGRESS ||
                currentContent.getDatasetId().equals(getLocale()) || (currentContent.getDatasetId().equals(getDirectory()) && currentContent.isDatasetType())) {

                downloadNextFromMetadata();

            } else {
                // No preloads are in progress.
                // Avoid re-queuing the next dataset.
                logInfo("OnItemFailedRunnable city preload is not in progress, do not download next data set");
            }
        }
        logInfo("OnItemFailedTask: exit");
    }

    /**
     * Enqueues on demand downloads for the given data items.
     */
    @Override
    public void setCities(DataItemIdentifier[] cityIdList) {
        checkInitialized();

        // The identifiers are enqueued only when metadata is ready; otherwise the request is
        // dropped with a log entry and is not queued for later.
        if (metadata != null && metadata.isReady()) {

            requestQueue.requestOnDemandData(cityIdList);

        } else {
            logError("No valid metadata");
        }
    }

    @Override
    public boolean isCityAvailable(String cityId) {
        checkInitialized();
        DataItemIdentifier cityKey = DataItemIdentifier.create((byte) 0, cityId);

        return metadata.canDelete(cityKey);
    }

    @Override
    public boolean isCitySelected(DataItemIdentifier dataId) {
        checkInitialized();
        boolean validRef = metadata.isValid(dataId);

        if (validRef) {
            byte type = dataId.getType();
            switch (type) {
            case 0:
                break;
            case 1:
            case 4:
            case 5:
                validRef = requestQueue.isAvailable(dataId);
                break;
            case 2:
            case 3:
                validRef = ensureDataInStorage(dataId);
                break;
            default:
                validRef = false;
                logError("isDataAvailable: wrong data type Id: " + dataId.getType());
                break;
            }
        }

        return validRef;
    }

    /**
     * Returns the stored bytes of the given data item, or {@code null} if they are not available.
     * If {@code isOnDemandSet} is set and no bytes are available, an on demand download is enqueued.
     */
    @Override
    public byte[] readManifest(DataItemIdentifier dataId, boolean isOnDemandSet) {

        checkInitialized();
        if (dataId.hasNoDataitemId()) {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID");
        }
        byte[] manifestBytes = null;

        if (metadata != null && metadata.isReady()) {

            if (isCitySelected(dataId)) {
                manifestBytes = requestQueue.readBytes(dataId);
            }

            if (isOnDemandSet && manifestBytes == null) {
                logInfo("start download item: " + dataId);
                DataItemIdentifier[] theRequest = {dataId};
                requestQueue.requestOnDemandData(theRequest);
            }
        } else {
            logError("metadata invalid");
        }

        return manifestBytes;
    }

    /**
     * @return the data directory, or {@code null} if no metadata is available.
     */
    @Override
    public String getDirectory() {
        return metadata != null ? metadata.getDataDir() : null;
    }

    /**
     * @return true if no city information exists for the city or nothing of it has been downloaded
     */
    @Override
    public boolean removeCity(String cityId) {
        checkInitialized();

        DataItemIdentifier cityKey = DataItemIdentifier.create((byte) 0, cityId);

        EnhancedDataCityInformation cityInfo = metadata.getCityInfoFor(cityKey);
        return (cityInfo == null || cityInfo.getCityDownloadedStatusPercentage() == 0);
    }

    @Override
    public boolean isUpdateNeeded(DataItemIdentifier dataId) {
        checkInitialized();

        boolean updateNeeded = false;

        if (dataId.hasNoDataitemId()) {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID for checking data availability");
        }

        if (dataId.getType() == 0) {
            DataItemIdentifier server = DataItemIdentifier.create((byte) 2, metadata.getVersion());
            DataItemIdentifier dataDir = DataItemIdentifier.create((byte) 3, dataId.getDatasetId());
            if (metadata.isValid(server) && metadata.isValid(dataDir) && metadata.isValid(dataId)) {
                updateNeeded = true;
            }

            if (updateNeeded) {
                updateNeeded = requestQueue.isAvailable(dataId);
            }
        } else if (dataId.getType() == 1) {
            DataItemIdentifier dataDir = DataItemIdentifier.create((byte) 3, metadata.getDataDir());
            if (metadata.isValid(dataDir) && metadata.isValid(dataId)) {
                updateNeeded = true;
            }

            if (updateNeeded) {
                updateNeeded = requestQueue.isAvailable(dataId);
            }
        } else if (dataId.getType() == 4) {
            updateNeeded = metadata.isValid(dataId);
            if (updateNeeded) {
                updateNeeded = requestQueue.isAvailable(dataId);
            }
        } else if (dataId.getType() == 5) {
            updateNeeded = metadata.isValid(dataId);
            if (updateNeeded) {
                updateNeeded = requestQueue.isAvailable(dataId);
            }
        } else {
            logError("isDataAvailableForUse does not support this data type: " + dataId);
        }

        return updateNeeded;
    }

    /**
     * Opens a channel for reading the data identified by the passed dataId.
     *
     * @return the channel, or {@code null} if no valid metadata is available
     */
    @Override
    public DataChannel openChannel(DataItemIdentifier dataId) {

        checkInitialized();
        if (dataId.hasNoDataitemId()) {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID");
        }

        DataChannel dataChannel=null;

        if (metadata != null && metadata.isReady()) {

            dataChannel = requestQueue.openChannel(dataId);
        } else {
            logError("metadata invalid");
        }

        return dataChannel;
    }

    @Override
    public String getVersion() {
        return metadata != null ? metadata.getCacheDir() : null;
    }

    @Override
    public Box[] getBoxes(String version) {
        checkInitialized();

        Box[] boxes  = null;

        if (metadata != null && metadata.isReady()) {
            boxes = metadata.getBoxes(version);
        } else {
            logError("No valid metadata");
        }

        return boxes;
    }

    @Override
    public void cancelDataDownload() {

        logInfo("cancel all data download");
        checkInitialized();
        NBInternal.runTask(new CancelDownloadTask(this));
    }

    /**
     * Clears metadata and manifest, then re-initializes the manager while keeping
     * the registered listeners and parameters.
     */
    @Override
    public synchronized boolean clearMetadataManifest() {

        boolean result = metadata.hasUpdates();

        // Save current listeners for re-adding after handleDestroy().
        EnhancedDataSyncListener existingUpdateListener = this.syncListener;

        EnhancedDataDownloadStatusListener existingStatusListener = this.downloadStatusListener;

        // Save params
        EnhancedDataManagerParameters params = parameters;

        handleDestroy();

        initialize();

        this.syncListener = existingUpdateListener;
        this.downloadStatusListener = existingStatusListener;
        this.parameters = params;

        logInfo("clear Metadata & Manifest end");

        return result;
    }

    @Override
    public Box getBox(String name) {
        checkInitialized();

        Box b = null;

        if (metadata != null && metadata.isReady()) {
            b = metadata.getBox(name);
        } else {
            logError("No valid metadata");
        }

        return b;
    }

    @Override
    public String getRootPath() {
        return metadata != null ? metadata.getLocale() : null;
    }

    /**
     * Returns the path to store/read from for the given dataId.
     */
    @Override
    public String getCityPath(DataItemIdentifier dataId) {
        checkInitialized();

        return requestQueue.getPath(dataId);
    }

    @Override
    public void destroy() {
        logInfo("Destroyed by client application");
        NBInternal.getInstance().removeLifeCycleListener(this);
        networkManager.removeListener(this);
        NBInternal.runTask(new DestroyAction(this));
    }

    @Override
    public ProjectionParameters getProjection(String version) {
        checkInitialized();

        ProjectionParameters projParams = null;

        if (metadata != null && metadata.isReady()) {
            projParams = metadata.getProjection(version);
        } else {
            logError("No valid metadata");
        }

        return projParams;
    }

    @Override
    public String getLocale() {
        return metadata != null ? metadata.getVersion() : null;
    }

    /**
     * Clears pending on demand requests if there are any, then processes the queue.
     */
    @Override
    public void refresh() {
        if (requestQueue.isOnDemandIdle()) {
            requestQueue.cancelOnDemandRequests();
        }

        requestQueue.processAllRequests();

    }

    /**
     * Stops ongoing download requests and starts new ones as per the user config.
     */
    public void updateDownloadStatus() {
        logInfo("updating download status");
        if (userConfig.hasFeature()) {
            if (!userConfig.isDownloadPaused()) {
                if (userConfig.getConnectionType() == 0) {
                    NetworkStatus status = networkManager.getNetworkStatus((byte) 0);
                    if (status != null && status.isAvailable() && status.isConnected()) {
                        processAllDownloadRequests();
                        resumePreloadDownload();
                    } else {
                        stopProcessingDownloadRequests();
                    }
                } else {
                    processOnDemandDownloadRequestsOnly();
                }
            } else {
                pausePreloadDownload();
            }
        } else {
            cancelDataDownload();
            stopProcessingDownloadRequests();
        }
    }

    /**
     * Returns status of city download operations.
     */
    @Override
    public int getCityDownloadStatus() {
        return cityDownloadStatus;
    }

    /**
     * @return copies of the available city information objects, or an empty array if none are available.
     */
    @Override
    public EnhancedDataCityInformation[] getCityList() {
        checkInitialized();

        EnhancedDataCityInformation[] cities = null;

        if (metadata != null && metadata.isReady()) {
            EnhancedDataCityInformation[] cityList = metadata.getCities();

            if (cityList != null && cityList.length > 0) {
                cities = new EnhancedDataCityInformation[cityList.length];
                for (int i = 0; i < cityList.length; i++) {
                    cities[i] = new EnhancedDataCityInformation(cityList[i]);
                }
                logCityList(cities);
                return cities;
            }
        }

        logInfo("no city is available");
        cities = new EnhancedDataCityInformation[0];

        return cities;
    }

    @Override
    public String getCitySummaryDisplay() {
        return metadata != null ? metadata.toString() : null;
    }

    /**
     * Returns information of storage space stats for city data.
     */
    @Override
    public EnhancedDataStorageStats getStorageStats() {
        checkInitialized();

        DataStorageStatsImpl dataStorageStats = null;

        if (metadata != null && metadata.isReady()) {
            dataStorageStats = (DataStorageStatsImpl) metadata.getStorageStats();
            dataStorageStats.setDownloadingSize(progressTracker.getTotal());
            dataStorageStats.setDownloadedMJOAndSARSize(requestQueue.getTotalSize());
        } else {
            logError("Metadata invalid");
        }

        return dataStorageStats;
    }

    /**
     * Checks if a download is currently in progress.
     */
    @Override
    public boolean isDownloadInProgress() {
        checkInitialized();
        // The result is true only when the queue's isPreloadIdle() is true and isIdle() is false.
        boolean downloadInProgress = requestQueue.isPreloadIdle() && !requestQueue.isIdle();

        logInfo("downloads are in progress: " + (downloadInProgress ? "YES" : "NO"));
        return downloadInProgress;
    }

    /**
     * Checks if the on demand cache exceeds its maximum size.
     */
    @Override
    public boolean isOnDemandCacheFull() {

        // check if the total data volume exceeds the maximum allowed cache size
        long cacheSize = parameters.getMotorwayJunctionsMaxCacheSize() + parameters.getRealisticSignsMaxCacheSize();
        return (requestQueue.getTotalSize() > cacheSize);
    }

    /**
     * Checks if city data downloads are in progress.
     */
    @Override
    public boolean isPreloadLoadingInProgress() {
        // The value 0 here is ALLOW_ALL_DOWNLOADS, so modes that restrict downloads report false
        // even while status is STATUS_IN_PROGRESS.
        if ((getCityDownloadStatus() == STATUS_IN_PROGRESS) && (allowedDownloadType == 0)) {
            return true;
        }

        return false;
    }

    /**
     * Handles device connectivity state changes.
     */
    @Override
    public void onConnectivityChanged() {
        // Connectivity changes are ignored until a user config has been supplied.
        if (userConfig != null) {
            updateDownloadStatus();
        }
    }

    @Override
    public void onLifeCycleEvent(short event) {

        logInfo("onLifeCycleEvent begin");

        // Event 2 wipes all data and re-initializes. Event 1 tears everything down without
        // re-initializing and stops listening for events.
        if (event == 2) {
            removeAllData();
        } else if (event == 1) {
            handleDestroy();
            NBInternal.getInstance().removeLifeCycleListener(this);
            networkManager.removeListener(this);
        }

        logInfo("onLifeCycleEvent end");
    }

    @Override
    public void onNetworkConnectionStarted() {
        // no op
    }

    @Override
    public void pausePreloadDownload() {
        checkInitialized();
        logInfo("pause preload download");
        NBInternal.runTask(new PausePreloadAction(this));
    }

    @Override
    public void processAllDownloadRequests() {

        checkInitialized();

        logInfo("process all download requests");
        NBInternal.runTask(new ProcessAllDownloadsTask(this));
    }

    @Override
    public void processOnDemandDownloadRequestsOnly() {
        checkInitialized();
        logInfo("process on demand download requests only");
        NBInternal.runTask(new ProcessOnDemandDownloadsTask(this));
    }

    /**
     * Clears all data and re-initializes the manager.
     */
    @Override
    public synchronized void removeAllData() {

        logInfo("removeAllData begin");
        handleMasterClear();

        initialize();

        logInfo("removeAllData end");

    }

    @Override
    public void resumePreloadDownload() {
        checkInitialized();
        logInfo("resume preload download");
        NBInternal.runTask(new ResumePreloadAction(this));
    }

    @Override
    public void selectCities(EnhancedDataCityInformation[] selection) {
        checkInitialized();
        logInfo("selectCities");
        if (selection == null) {
            logVerbose("selected city list empty");
        } else if (!metadata.isReady()) {
            logVerbose("metadata not vlid, data sync needs to be started first");
        } else {
            // Copies user selection to avoid later changes made by
            // the caller from updating the internal selection.
            applySelectedCities(selection);
            NBInternal.runTask(new StartDownloadTask(this));
        }
    }

    @Override
    public void setCityTileDownloadListener(EnhancedDataDownloadStatusListener l) {
        downloadStatusListener = l;
    }

    @Override
    public void setCurrentLocation(GPSPoint location) {
        currentLocation = location;
    }

    @Override
    public void setDataSyncListener(EnhancedDataSyncListener l) {
        syncListener = l;
    }

    @Override
    public void setUserConfig(EnhancedDataConfig config) {
        userConfig = config;
        updateDownloadStatus();
    }

    @Override
    public void startDataSync() {
        checkInitialized();
        logInfo("startDataSync");
        NBInternal.runTask(new MetadataSyncTask(this));
    }

    @Override
    public void stopProcessingDownloadRequests() {
        checkInitialized();

        logInfo("stop processing all download requests");
        NBInternal.runTask(new StopDownloadsAction(this));
    }

    /**
     * Deletes the city from offline storage.
     */
    @Override
    public void uninstallCity(EnhancedDataCityInformation city) {
        checkInitialized();
        logInfo("uninstallCity: " + city);
        if (city == null) {
            logVerbose("uninstallCity. Nothing to remove!");
        } else {
            // The uninstall flag is set on metadata's own city record, looked up by ID rather than
            // on the caller's object. This happens before the removal task is posted.
            metadata.getCityInfo(city.getCityID()).setUninstallInProgress(true);

            NBInternal.runTask(new RemoveCityTask(this, city));
        }
    }

}
