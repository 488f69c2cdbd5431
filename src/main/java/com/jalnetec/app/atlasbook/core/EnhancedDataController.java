package com.jalnetec.app.atlasbook.core;

import android.location.Location;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.jalnetec.app.atlasbook.feature.FeatureCallback;
import com.jalnetec.app.atlasbook.navigation.NavigationConfig;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.contentmgr.EnhancedDataManagerParameters;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Controls the enhanced data (ECM, MJO, signs) downloads through the
 * EnhancedDataManager.
 */
public class EnhancedDataController implements FeatureCallback, ConnectivityListener {
    UiEngine appContext;
    EnhancedDataManager dataManager;
    StatusCallback userCallback = null;
    private boolean removingData = false;
    int lastDownloadedPercentage = -1;
    private PowerManager.WakeLock wakeLock = null;
    boolean syncInProgress = false;
    private StatusCallback primaryCallback;
    private StatusCallback secondaryCallback;
    private EnhancedDataCityInformation[] cityList;
    private int requestCode;

    /**
     * The constructor builds the data manager before registering as connectivity and feature
     * listener, so callbacks that arrive right after registration find a manager already in place.
     */
    EnhancedDataController(UiEngine appContext) {
        this.appContext = appContext;

        ensureDataManager();

        this.appContext.getNbContext().registerConnectivityListener(this);
        this.appContext.getGjHelper().addListener(this);
    }

    /**
     * @param percentage of data downloaded for the selected cities
     */
    void requestDownload(int percentage) {
        ensureDataManager();

        // With on-demand enabled or no city selected, no download is started and only the
        // notification is redrawn.
        if (isOnDemandEnabled() || AppSettings.getInstance(this.appContext.getContext()).getSelectedCities().size() <= 0) {
            refreshDownloadView();
        } else {
            appContext.getNotificationController().startDownloadRequest(percentage);
        }
    }

    /**
     * A download is scheduled only when at least one city is selected; otherwise only the
     * notification is refreshed.
     */
    void scheduleDownload(int percentage, int dayOfWeek, boolean runOnce) {
        ensureDataManager();

        if (AppSettings.getInstance(this.appContext.getContext()).getSelectedCities().size() > 0) {
            appContext.getNotificationController().startScheduledDownload(percentage, dayOfWeek, runOnce);
        } else {
            refreshDownloadView();
        }
    }

    /**
     * Send completed callbacks
     * 
     * @param status status
     * @param results results
     */
    final void dispatchCallbacks(int status, Object[] results) {
        if (this.primaryCallback != null) {
            this.primaryCallback.handleStatus(this.requestCode, status, results);
            if (status != 4 && status != 6) {
                this.primaryCallback = null;
            }
        }

        if (this.secondaryCallback != null) {
            this.secondaryCallback.handleStatus(this.requestCode, status, results);
            if (status != 4 && status != 6) {
                this.secondaryCallback = null;
            }
        }
    }

    /**
     * Without the feature, downloads are cancelled and request processing stops. With it, all
     * requests are processed on wifi, and only on-demand requests otherwise.
     */
    private void handleDownloadRequests(boolean hasFeature) {

        if (hasFeature) {
            
            // Preload is resumed only when the user has not paused and no city is downloading. A
            // paused preload that is not yet complete is paused again, so a wifi reconnect does
            // not restart it.
            if (appContext.getDeviceMonitorEngine().getConnectivityStates()[0]) {
                this.dataManager.processAllDownloadRequests();
                Logger.debug(this, "EnhancedDataManager.processAllDownloadRequests");

                // resume download
                if (!AppSettings.getInstance(this.appContext.getContext()).isEcmPaused() && !isCityDownloading()) {
                    this.dataManager.resumePreloadDownload();
                    Logger.debug(this, "EnhancedDataManager.resumePreloadDownload");
                } else if (AppSettings.getInstance(this.appContext.getContext()).isEcmPaused() && !isPreloadCompleted()) {
                    // pause download
                    dataManager.pausePreloadDownload();
                    Logger.debug(this, "EnhancedDataManager.pausePreloadDownload");
                }

            } else {
                this.dataManager.processOnDemandDownloadRequestsOnly();
                Logger.debug(this, "EnhancedDataManager.processOnDemandDownloadRequestsOnly");
            }
        } else {
            dataManager.cancelDataDownload();
            dataManager.stopProcessingDownloadRequests();
            Logger.debug(this, "EnhancedDataManager.cancelDataDownload");
        }
    }

    /**
     * Create and register listeners
     */
    private void registerListeners() {
        this.dataManager.setDataSyncListener(new DataSyncListener(this));
        this.dataManager.setCityTileDownloadListener(new CityTileDownloadListener(this));
    }

    /**
     * Create the data manager, if not already done.
     */
    private void ensureDataManager() {
        try {
            if (this.dataManager == null) {
                boolean isSCCPEnabled;
                boolean isSPDLEnabled;

                Hashtable featureList = this.appContext.getGjHelper().getFeatureMap();
                // With an empty or null feature map, the flags saved in AppSettings decide which
                // data types are enabled, so a cold start follows the last known entitlement.
                if (featureList != null && featureList.size() != 0) {
                    isSCCPEnabled = this.appContext.getGjHelper().isFeatureAllowed("SCCP");
                    isSPDLEnabled = this.appContext.getGjHelper().isFeatureAllowed("SPDL");
                } else {
                    Logger.info(this, "featureList is empty!");
                    final AppSettings appSettings = AppSettings.getInstance(this.appContext.getContext());
                    isSCCPEnabled = appSettings.getFlag("SCCP");
                    isSPDLEnabled = appSettings.getFlag("SPDL");
                }

                Logger.info(this, "isSCCPEnabled:" + isSCCPEnabled);
                // prepare the cache directories
                prepareCachePaths();
                EnhancedDataManagerParameters params = new EnhancedDataManagerParameters();
                // Set Enhanced City Model (NB ECM data) storage path.
                params.setEnhancedCityModelCachePath(NavigationConfig.enhancedCityModelCachePath);
                // Set Motorway Junction Objects storage path.
                params.setMotorwayJunctionsCachePath(NavigationConfig.motorwayJunctionsCachePath);
                // Set Realistic Signs storage path.
                if (NavigationConfig.realisticSignsCachePath == null || NavigationConfig.realisticSignsCachePath.length() == 0) {
                    NavigationConfig.realisticSignsCachePath = UiEngine.getInstance().getE2Helper().getRegistrationId();
                }
                params.setRealisticSignsCachePath(NavigationConfig.realisticSignsCachePath);

                // Set Speed Limit Signs storage path.
                if (NavigationConfig.speedLimitSignsCachePath == null || NavigationConfig.speedLimitSignsCachePath.length() == 0) {
                    NavigationConfig.speedLimitSignsCachePath = UiEngine.getInstance().getE2Helper().getServerToken();
                }

                // Toggle speed limit data download by UI.
                params.enableSpeedLimitSigns(isSPDLEnabled);
                // Set Speed Limit Signs storage path.
                params.setSpeedLimitSignsCachePath(NavigationConfig.speedLimitSignsCachePath);
                // Set texture cache path.
                params.setTextureCachePath(NavigationConfig.textureCachePath);
                // Set realistic sign file format for Realistic Signs and
                // Motorway Junction Objects.
                params.setRealisticSignFileFormat("PNG");
                // Set the connection handler.
                params.setConnectionHandler(new ApnConnectionHandler(this.appContext.getContext().getApplicationContext(), true));
                // Set the NB Context.
                params.setContext(this.appContext.getNbContext());
                // Set the Navigation Builder Graphics Interface version
                params.setNBGMVersion(String.valueOf(1));
                // Set the default country code.
                params.setCountry("USA");
                // Set the default language code.
                params.setLanguage(AppSettings.getInstance(this.appContext.getContext()).getLanguageRaw());

                DisplayMetrics dm = this.appContext.getContext().getApplicationContext().getResources().getDisplayMetrics();
                params.setScreenHeight(dm.heightPixels);
                params.setScreenWidth(dm.widthPixels);
                params.setScreenResolution(dm.densityDpi);

                // Control whether ECM data is downloaded.
                params.enableEnhancedCityModel(isSCCPEnabled);

                // Control whether MJO data is downloaded.
                params.enableMotorwayJunctionObjects(isSCCPEnabled);

                // Control whether RS data is downloaded.
                params.enableRealisticSigns(isSCCPEnabled);

                // Control whether SPDL data is downloaded.
                params.enableSpeedLimitSigns(isSPDLEnabled);

                // Free space and cache size limits
                try {
                    if ((this.appContext.getE2Helper().getServerRegion()) != null) {
                        Integer minFreeSpace = Integer.parseInt(this.appContext.getE2Helper().getServerRegion());
                        Logger.info("EnhancedDataController", "OnDemandSize is:" + minFreeSpace);
                        params.setMinFreespaceLimit(minFreeSpace);
                    }

                    if ((this.appContext.getE2Helper().getServerKey()) != null) {
                        params.setMaxMotorwayJunctionsCacheSize(Integer.parseInt(this.appContext.getE2Helper().getServerKey()));
                    }

                    if ((this.appContext.getE2Helper().getServerSecret()) != null) {
                        params.setMaxRealisticSignsCacheSize(Integer.parseInt(this.appContext.getE2Helper().getServerSecret()));
                    }

                    // This limit is numeric already, so only a positive value overrides the
                    // default.
                    if (this.appContext.getE2Helper().getMaxTileZoom() > 0) {
                        params.setMaxSpeedLimitSignsCacheSize(this.appContext.getE2Helper().getMaxTileZoom());
                    }
                } catch (NumberFormatException e) {
                    Logger.logException(e);
                }

                // Get valid last known/current location and set as current
                // location for selecting closest city to set.
                Location lastKnownLocation = Utilities.getLastKnownLocation();
                if (lastKnownLocation != null) {
                    params.setLocation(new GPSPoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                }

                // Listeners are registered right after creation so that no sync or download event
                // is missed.
                this.dataManager = EnhancedDataManager.getInstance(params);

                registerListeners();

                // Only update the download status once a tile cache path is set.
                if (!StringUtil.stringEmpty(UiEngine.getInstance().getE2Helper().getPhoneNumber(true))) {
                    updateDownloadStatus();
                }

                // -1 means no progress is known yet; updateDownloadState checks for it.
                this.lastDownloadedPercentage = -1;
            }
        } catch (Exception e) {
            Logger.logException(e);
            Logger.debug(this, e.getMessage());

        }
    }

    /**
     * Prepare the cache paths and the storage directory.
     */
    private void prepareCachePaths() {
        try {
            if (NavigationConfig.basePath == null || NavigationConfig.basePath.length() == 0) {
                NavigationConfig.basePath = UiEngine.getInstance().getE2Helper().getApiKey();
            }

            NavigationConfig.textureCachePath = NavigationConfig.basePath + "TEXTURE/";
            NavigationConfig.motorwayJunctionsCachePath = NavigationConfig.basePath + "MJO/";
            NavigationConfig.enhancedCityModelCachePath = NavigationConfig.basePath + "ECM/";

            if (!AppSettings.getInstance(this.appContext.getContext()).getStoragePath().equals(NavigationConfig.basePath)) {
                AppSettings.getInstance(this.appContext.getContext()).setStoragePath(NavigationConfig.basePath);
            }

            File storage = new File(NavigationConfig.basePath);

            if (!storage.exists()) {
                storage.mkdirs();
            }
            
            // The .nomedia file keeps media scanners from indexing the cached images in this
            // directory.
            File f = new File(storage.getAbsolutePath() + File.separator + ".nomedia");

            // Create the .nomedia marker file.
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            Logger.logException(e);

        } catch (Exception e) {
            Logger.logException(e);

        }
    }

    /**
     * Update the current location in the data manager.
     */
    private void updateCurrentLocation() {
        Location location = this.appContext.getLocationHelper().getLastLocation();
        if (location != null) {
            this.dataManager.setCurrentLocation(new GPSPoint(location.getLatitude(), location.getLongitude()));
        } else {
            UiEngine.getInstance().getLocationHelper()
            .requestNamedLocation(this, "localsearch", new LocationUpdateListener2(this));
        }
    }

    /**
     * checks whether on demand is selected from settings menu
     * 
     * @return true if on demand is enabled
     */
    private boolean isOnDemandEnabled() {
        // Connection type 0 means wifi preload; any other value counts as on-demand.
        return AppSettings.getInstance(this.appContext.getContext()).getEcmConnectionType() != 0;
    }

    /**
     * Requests or schedules downloads depending on wifi and pause state.
     */
    private void updateDownloadState() {
        if (!this.appContext.getDeviceMonitorEngine().getConnectivityStates()[0]) {

            refreshDownloadView();
        } else {
            // A known percentage re-requests the download with that progress. When paused with no
            // known progress, the percentage is read from the storage stats before scheduling a
            // one-shot download.
            if (this.lastDownloadedPercentage != -1) {
                requestDownload(this.lastDownloadedPercentage);
            }

            // if paused, then schedule a download
            if (AppSettings.getInstance(this.appContext.getContext()).isEcmPaused()) {
                if (this.lastDownloadedPercentage == -1) {
                    requestDownload(this.dataManager.getStorageStats().getDownloadedPercentage());
                }
                scheduleDownload(0, -1, true);
            }
        }
    }

    /**
     * verifies whether download of enhanced maps data to be disabled or enabled.
     * 
     */
    private void verifyAndProcessDownload() {
        boolean hasSccp = AppSettings.getInstance(this.appContext.getContext().getApplicationContext()).hasSccpFeature();
        Logger.info(this, "==== verifyAndProcessDownload hasFeature SCCP ==== " + hasSccp);
        this.handleDownloadRequests(hasSccp);
    }

    /**
     * @return a new callback for the data sync started on feature changes.
     */
    private StatusCallback createSyncCallback() {
        return new CacheReplyListener(this);
    }

    /**
     * Start a data sync, notifying the given callback.
     */
    void startSync(int requestCode, Object[] args, StatusCallback callback) {
        this.requestCode = requestCode;

        boolean primary = true;
        if (args != null && args.length > 0) {
            primary = !((Boolean) args[0]).booleanValue();
        }

        if (primary) {
            this.primaryCallback = callback;
        } else {
            this.secondaryCallback = callback;

        }

        ensureDataManager();

        this.dataManager.startDataSync();
    }

    /**
     * Starts a data sync that reports to no callback.
     */
    public void sync() {
        startSync(this.requestCode, null, null);
    }

    /**
     * While the low-space flag stays set after a sync, the download is left for later with the
     * "needs cities" error, as when the download failed for want of room.
     */
    public void handleLackOfSpace() {
        scheduleDownload(2, NotificationController.NotificatonDownloadFailReceiver.getNeedsCitiesErrorCode(), false);
    }

    public void setUserCallback(StatusCallback callback) {
        if (this.userCallback != null) {
            this.userCallback = null;
        }

        this.userCallback = callback;
    }

    public boolean clearMetadata() {
        return this.dataManager.clearMetadataManifest();
    }

    /**
     * Complete download request
     */
    void completeDownload(int requestCode, Object[] args, StatusCallback callback) {
        this.requestCode = requestCode;
        ensureDataManager();

        dispatchCallbacks(0, null);
    }

    /**
     * return true if a city is downloading
     * 
     * @return true if city is downloading
     */
    public boolean isCityDownloading() {
        return this.dataManager != null && this.dataManager.getCityDownloadStatus() == 1;
    }

    /**
     * Select the cities to download.
     */
    void selectCities(int requestCode, Object[] args, StatusCallback callback) {
        this.requestCode = requestCode;
        ensureDataManager();

        // Only preload mode needs the current location, which is used to choose nearby cities.
        if (!isOnDemandEnabled()) {
            updateCurrentLocation();
        }

        AppSettings.getInstance(this.appContext.getContext().getApplicationContext()).setEcmPaused(false);
        
        // The two branches differ only in order. On-demand refreshes the status before selecting,
        // and preload refreshes it after selecting, so the icon reflects the new selection.
        if (isOnDemandEnabled()) {
            // call download status to show new icon
            updateDownloadStatus();

            // args is cast as a whole to a city array, so callers must pass
            // EnhancedDataCityInformation[] itself.
            this.dataManager.selectCities((EnhancedDataCityInformation[]) args);
            Logger.debug(this, "EnhancedDataManager.selectCities");
        } else {
            this.dataManager.selectCities((EnhancedDataCityInformation[]) args);
            Logger.debug(this, "EnhancedDataManager.selectCities");
            // call download status to show new icon
            updateDownloadStatus();

        }
    }

    /**
     * return true iff preload is completed
     * 
     * @return return true iff preload is completed
     */
    public boolean isPreloadCompleted() {
        return this.dataManager != null && this.dataManager.getCityDownloadStatus() == 2;
    }

    /**
     * destroy the data manager and create a new one
     */
    public void destroy() {

        if (this.dataManager != null) {
            this.dataManager.destroy();
            this.dataManager = null;
        }

        ensureDataManager();

    }

    /**
     * Pause current downloading
     * 
     * @param requestCode request type
     * @param args arguments
     * @param callback callback for context
     */
    void pauseDownload(int requestCode, Object[] args, StatusCallback callback) {
        Logger.info(this, "Pause Data download, Caused by user expected or error happened.");

        this.requestCode = requestCode;
        ensureDataManager();
        this.dataManager.pausePreloadDownload();

        // The preload is always paused, but the paused flag is persisted only when args[0] is
        // missing or true. A false args[0] therefore gives a temporary pause that the next update
        // may resume.
        boolean pause = true;
        if (args != null && args.length > 0) {
            pause = ((Boolean) args[0]).booleanValue();
        }

        if (pause) {
            AppSettings.getInstance(this.appContext.getContext()).setEcmPaused(true);
        }
    }

    public EnhancedDataManager getDataManager() {
        ensureDataManager();

        return this.dataManager;
    }

    /**
     * Resume the download of the cities
     */
    void resumeDownload(int requestCode, Object[] args, StatusCallback callback) {
        Logger.info(this, "Resume Data download by user");
        this.requestCode = requestCode;

        ensureDataManager();

        this.dataManager.resumePreloadDownload();
        AppSettings.getInstance(this.appContext.getContext().getApplicationContext()).setEcmPaused(false);
    }

    /**
     * Uninstall a city
     */
    void uninstallCity(int requestCode, Object[] args, StatusCallback callback) {
        Logger.info(this, "Uninstall city");
        this.requestCode = requestCode;

        ensureDataManager();

        // args must hold at least one element, of type EnhancedDataCityInformation.
        this.dataManager.uninstallCity((EnhancedDataCityInformation) args[0]);
    }

    /**
     * returns whether the current network setting is in wifi
     * 
     * @return true - wifi mode
     */
    public boolean isWifiEnabled() {
        return appContext.getDeviceMonitorEngine().getConnectivityStates()[0];
    }

    /**
     * Handle UI updating for download progress
     */
    public void updateDownloadStatus() {
        ensureDataManager();

        if (isOnDemandEnabled()) {
            this.dataManager.processOnDemandDownloadRequestsOnly();
            refreshDownloadView();
        } else {
            // check the current network status and only process download when
            // wifi is enabled
            if (isWifiEnabled()) {
                Logger.debug(this, "EnhancedDataManager.updateDownloadStatus - WIFI Enabled");
                verifyAndProcessDownload();
            } else {
                Logger.debug(this, "EnhancedDataManager.updateDownloadStatus - WIFI Disabled");

                Logger.debug(this, "EnhancedDataManager.stopProcessingDownloadRequests");
                this.dataManager.stopProcessingDownloadRequests();
                refreshDownloadView();
            }

            // update download state if already selected
            updateDownloadState();
        }
    }

    /**
     * Replies at once with the cached list under status 6; otherwise a sync produces it.
     */
    void returnCityList(int requestCode, Object[] args, StatusCallback callback) {
        if (this.cityList != null) {
            callback.handleStatus(requestCode, 6, this.cityList);
        } else {
            startSync(requestCode, args, callback);
        }
    }

    /**
     * Cancel downloads and remove all downloaded data
     * 
     * @param requestCode request type
     * @param args arguments
     * @param callback Callback context
     */
    void cancelAndRemoveData(int requestCode, Object[] args, StatusCallback callback) {
        this.requestCode = requestCode;
        ensureDataManager();

        // Cancel any download in progress.
        this.dataManager.cancelDataDownload();

        // Delete all downloaded data.
        if (!this.removingData) {
            this.removingData = true;

            // Delete all downloaded data, including all downloaded cities,
            // messages and cities metadata file
            this.dataManager.removeAllData();
            this.dataManager = null;

            this.removingData = false;
        }
    }

    /**
     * Tells whether there are background cache downloads running
     * 
     * @return true if preload loading is in progress
     */
    public boolean isPreloadLoading() {
        ensureDataManager();
        return this.dataManager.isPreloadLoadingInProgress();
    }

    /**
     * Tells whether any ECM, common or MJO data is downloaded
     * 
     * @return true if any of this data is downloaded
     */
    public boolean hasDownloadedData() {
        ensureDataManager();
        final EnhancedDataStorageStats storageInfo = this.dataManager.getStorageStats();

        if (storageInfo != null) {
            Logger.debug(this, "downloaded ECM size: " + storageInfo.getDownloadedSize());
            Logger.debug(this, "downloaded Common and MJO size: " + storageInfo.getDownloadedCommonAndMJOSize());
        } else {
            Logger.debug(this, "storageInfo is null!");
        }

        return (storageInfo != null && (storageInfo.getDownloadedSize() + storageInfo.getDownloadedCommonAndMJOSize() > 0));
    }

    /**
     * Tells whether any ECM data is downloaded
     * 
     * @return true if ECM data is downloaded
     */
    public boolean hasDownloadedEcm() {
        ensureDataManager();
        final EnhancedDataStorageStats storageInfo = this.dataManager.getStorageStats();

        if (storageInfo != null) {
            Logger.debug(this, "downloaded ECM size: " + storageInfo.getDownloadedSize());
        } else {
            Logger.debug(this, "storageInfo is null!");
        }

        return (storageInfo != null && (storageInfo.getDownloadedSize() > 0));
    }

    /**
     * get the city list
     * 
     * @return the city list
     */
    public EnhancedDataCityInformation[] getCityList() {
        ensureDataManager();

        return this.dataManager.getCityList();
    }
    
    /**
     * Request cancellation for all in progress and scheduled downloads.
     * 
     */
    public void cancelDownload() {
        ensureDataManager();

        this.dataManager.cancelDataDownload();
        Logger.debug(this, "EnhancedDataManager.cancelDataDownload");
    }
    

    public int getDownloadedPercentage() {
        return this.lastDownloadedPercentage;
    }

    /**
     * release all resources
     */
    public void release() {
        // The manager is not recreated here; the next call to ensureDataManager builds it lazily.
        if (this.dataManager != null) {
            this.dataManager.destroy();
        }

        this.dataManager = null;
    }

    /**
     * get the city summary
     * 
     * @return the city summary
     */
    public String getCitySummary() {
        ensureDataManager();
        return this.dataManager.getCitySummaryDisplay();
    }

    /**
     * get the storage stats
     * 
     * @return the storage stats
     */
    public EnhancedDataStorageStats getStorageStats() {
        ensureDataManager();
        return this.dataManager.getStorageStats();
    }

    /**
     * Implementation of NB Network Component connectivity listener.
     */
    @Override
    public void onConnectivityChanged() {
        // With a fileset present or the download paused, status is updated. The app exits when it
        // is in the background and has no wifi, or in the background with nothing to do.
        if((UiUtilities.isFilesetAvailable(this.appContext.getContext()))
                || AppSettings.getInstance(this.appContext.getContext()).isEcmPaused()) {
            // signal data state change to Download Component.
            Logger.info("EnhancedDataController", "update download status by jcc reciever!");
            UiEngine.initialize(this.appContext.getContext()).getBnHelper().updateDownloadStatus();

            if(!(UiEngine.initialize(this.appContext.getContext()).getBnHelper().isWifiEnabled()) &&
                    !UiUtilities.isAppTaskActive(this.appContext.getContext())) {
                UiUtilities.exitApplication();
            }
        } else if(!UiUtilities.isAppTaskActive(this.appContext.getContext())) {

            UiUtilities.exitApplication();
        }
    }

    @Override
    public void onNetworkConnectionStarted() {
        //nothing - added to satisfy interface.
    }

    /**
     * 
     * @return the status code
     */
    public int getCityDownloadStatus() {
        ensureDataManager();

        return this.dataManager.getCityDownloadStatus();
    }

    /**
     * redraw the icons
     */
    public void refreshDownloadView() {
        this.appContext.getNotificationController().updateNotification();        
    }

    @Override
    public void onComplete() {
        final UiEngine ui = UiEngine.getInstance();
        final AppSettings appSettings = AppSettings.getInstance(ui.getContext());
        final FeatureManager features = ui.getGjHelper();

        // A change in SCCP or SPDL alters the manager parameters, so the manager is rebuilt.
        if (appSettings.getFlag("SCCP") != features
                .isFeatureAllowed("SCCP")
                || appSettings.getFlag("SPDL") != features
                        .isFeatureAllowed("SPDL")) {
            this.destroy();
        }

        // These features are newly granted only when the stored flag is false and the feature is
        // now allowed. They must be computed before the flags are overwritten below.
        boolean isNmapDownloadingPost = !appSettings.getFlag("NMAP") && features.isFeatureAllowed("NMAP");
        boolean isSccpSpdlDownloadingPost = !appSettings.getFlag("SCCP")
                && features.isFeatureAllowed("SCCP") || !appSettings
                        .getFlag("SPDL")
                        && features.isFeatureAllowed("SPDL");

        if (isNmapDownloadingPost) {
            ui.getMapDataController().syncDataSource();
        }

        if (isSccpSpdlDownloadingPost) {
            // The fixed request code tags the sync started by a feature change.
            this.startSync(90007, null, this.createSyncCallback());
        }

        // update those features in the settings
        appSettings.setBooleanPref("NMAP",
                features.isFeatureAllowed("NMAP"));
        appSettings.setBooleanPref("SCCP",
                features.isFeatureAllowed("SCCP"));
        appSettings.setBooleanPref("SPDL",
                features.isFeatureAllowed("SPDL"));
    }
}
