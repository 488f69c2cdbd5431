/*
 * Process-wide hub that creates and hands out the app's controllers, helpers and engine objects,
 * and routes numbered commands to a CommandRouter. initialize must run first with a non-null
 * Context; until then getInstance throws, and both methods are synchronized on the class. Most
 * getters build their object on the first call and keep it in a field. A few keep it only through
 * a SoftReference, so the collector may free it and the next call builds a new one. reset drops
 * many of these objects so that later calls rebuild them, and switches the held context to the
 * application context.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.jalnetec.app.atlasbook.config2.NavClientConfig;
import com.jalnetec.app.atlasbook.core.location.GpsStateChecker;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureEntry;
import com.jalnetec.app.atlasbook.mainmenu.UniqueItemList;
import com.jalnetec.app.atlasbook.singlesearch.LocationCache;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.navigation.GPSHistory;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager;
import com.jalnetec.pal.android.core.AndroidPal;
import com.jalnetec.pal.android.core.settings.SettingsHolder;

import java.lang.ref.SoftReference;

public class UiEngine {
    /**
     * Assigned at the start of the constructor, so objects the constructor builds can already
     * reach this engine through getInstance.
     */
    private static UiEngine instance = null;
    private SyncStatusController syncStatusController;
    /**
     * A soft field like this one lets memory pressure free the object. Its getter rebuilds the
     * object when get() returns null, and reset nulls the reference outright.
     */
    private SoftReference favoritesSyncRef;
    private SoftReference geocodeRequesterRef;
    private FilesetManager filesetManager;
    private CategoryManager categoryManager;
    private AtlasSettings atlasSettings;
    private CreateBubbleHelper app2AppCommandHandler;
    private AirportLauncher airportLauncher;
    private DeviceMonitorEngine deviceMonitorEngine;
    private SearchResultCache searchResultCache;
    private TrafficSearchCommand trafficSearchCommand;
    private FeatureManager featureManager;
    private AuthRequestHelper authRequestHelper;
    private PurchaseAuthListener purchaseAuthListener;
    private AnalyticsLogger analyticsLogger;
    private DataStoreRequest dataStoreRequest;
    private AtlasSessionState sessionState;
    private NavigationState2 navigationState;
    private LocationCache locationCache;
    private UniqueItemList uniqueItemList;
    private RouteOptionsStore routeOptionsStore;
    private PrivacySettingController privacySettingController;
    private ProfileSettings profileSettings;
    private EnhancedDataController enhancedDataController;
    private MapDataController mapDataController;
    private NotificationController notificationController;
    private RoadsideAssistanceController roadsideAssistanceController;
    private IPAL palEngine;
    private PoiImageLoader imageLoader;
    private AppStateStore appStateStore;
    private ActivityHelper activityHelper;
    private ServerMessagePoller serverMessagePoller;
    private GpsStateChecker gpsStateChecker;
    private ThirdPartyAppManager thirdPartyAppManager;
    private MapConfigLoader mapConfigLoader;
    private ServiceFactory serviceFactory;
    private GpsLocationManager gpsLocationManager;
    private MapTileManager mapTileManager;
    private SoftReference placeShareRef;
    private TripNavigator tripNavigator;
    private SoftReference detailLauncherRef;
    private MovieSearchHandler movieSearchHandler;
    private SoftReference weatherSearchRef;
    private SoftReference weatherForecastRef;
    private MovieSearchCommand movieSearchCommand;
    private FuelSearchCommand fuelSearchCommand;
    private LocalSearchRequest localSearchRequest;
    private SuggestionSearchController suggestionSearchController;
    private SingleSearchController singleSearchController;
    private PoiSearchTask poiSearchTask;
    private EventSearchController eventSearchController;
    private LocalSearchController localSearchController;
    private ServerMessageController serverMessageController;
    private SoftReference smsListenerRef;
    private SpeechRecognitionController speechRecognitionController;
    private FacebookController facebookController;
    private AtlasLocationController atlasLocationController;
    /**
     * Objects created from this field keep whichever context was current when they were built.
     * reset and updateContext replace only this field, and updateContext also passes the new
     * context to the purchase auth listener.
     */
    private Context context;
    /**
     * Created once in the constructor and never cleared, so dispatch works both before and after
     * reset.
     */
    private CommandRouter ioCtl;
    private IClientConfig clientConfig;
    /**
     * Built in the constructor from the PAL and client config and kept for the engine's lifetime;
     * reset does not touch it.
     */
    private NBContext nbContext;
    /**
     * Set only by flagWifiRestore and cleared only by reset; restoreWifi reads it without clearing
     * it.
     */
    boolean wifiRestorePending = false;

    private UiEngine(Context context) {
        super();
        this.context = context;
        UiEngine.instance = this;
        Logger.info(this, "create new UiEngine");
        this.ioCtl = new CommandRouter(this);
        this.clientConfig = new NavClientConfig(this.context);
        // getPal builds the PAL from this.context on first use, so the context must be assigned
        // before this line, and clientConfig just above it.
        this.nbContext = NBContext.getNBContext(this.getPal(), this.clientConfig);
        Logger.info(this, "nbContext: " + this.nbContext);
        // Creates AtlasSettings from the constructor's context and gives it the same client config
        // the NBContext was built with.
        this.getE2Helper().setClientConfig(this.clientConfig);
    }

    /**
     * Never creates the engine. Before initialize has run it throws IllegalStateException, so
     * startup code has to go through initialize instead.
     */
    public static synchronized UiEngine getInstance() {
        if (UiEngine.instance == null) {
            throw new IllegalStateException("UiEngine not start right yet");
        }

        return UiEngine.instance;
    }

    /**
     * On the first call a null context throws and leaves no instance, so a later call with a
     * context can still succeed. Later calls ignore the context, except to replace a non-Activity
     * context with an Activity. For example, an engine created with an application context gets
     * updateContext(activity) from a later initialize(activity). Once an Activity is held, a
     * different Activity passed here does not replace it.
     */
    public static synchronized UiEngine initialize(Context context) {
        if (UiEngine.instance == null) {
            Logger.info("UiEngine", "get new UiEngine instance: " + UiEngine.instance);
            if (context != null) {
                UiEngine.instance = new UiEngine(context);
            } else {
                throw new IllegalStateException("Context can\'t be NULL!");
            }
        } else if (!(UiEngine.instance.getContext() instanceof Activity) && (context instanceof Activity)) {
            UiEngine.instance.updateContext(context);
        }

        return UiEngine.instance;
    }

    AtlasLocationController getAtlasLocationController() {
        if (this.atlasLocationController == null) {
            this.atlasLocationController = new AtlasLocationController(this);
        }

        return this.atlasLocationController;
    }

    FacebookController getFacebookController() {
        if (this.facebookController == null) {
            this.facebookController = new FacebookController(this);
        }

        return this.facebookController;
    }

    PrivacySettingController getPrivacySettingController() {
        if (this.privacySettingController == null) {
            this.privacySettingController = new PrivacySettingController(this);
        }

        return this.privacySettingController;
    }

    ProfileSettings getProfileSettings() {
        if (this.profileSettings == null) {
            this.profileSettings = new ProfileSettings(this);
        }

        return this.profileSettings;
    }

    AuthRequestHelper getAuthRequestHelper() {
        if (this.authRequestHelper == null) {
            this.authRequestHelper = new AuthRequestHelper(this);
        }

        return this.authRequestHelper;
    }

    public NotificationController getNotificationController() {
        if (this.notificationController == null) {
            this.notificationController = new NotificationController(this);
        }

        return this.notificationController;
    }

    public MapTileManager getMapTileManager() {
        if (this.mapTileManager == null) {
            this.mapTileManager = new MapTileManager(this);
        }

        return this.mapTileManager;
    }

    /**
     * Rebuilt when the reference was never set, was nulled by reset, or was cleared by the
     * collector, so callers should not count on getting the same requester each time.
     */
    ReverseGeocodeRequester getReverseGeocodeRequester() {
        if (this.geocodeRequesterRef == null || this.geocodeRequesterRef.get() == null) {
            this.geocodeRequesterRef = new SoftReference(new ReverseGeocodeRequester(this));
        }

        return ((ReverseGeocodeRequester) this.geocodeRequesterRef.get());
    }

    /**
     * Uses the same soft pattern; because reset nulls the reference, the first call after reset
     * always builds a fresh controller.
     */
    PlaceShareController getPlaceShareController() {
        if (this.placeShareRef == null || this.placeShareRef.get() == null) {
            this.placeShareRef = new SoftReference(new PlaceShareController(this));
        }

        return ((PlaceShareController) this.placeShareRef.get());
    }

    SmsMessageListener getSmsMessageListener() {
        if (this.smsListenerRef == null || this.smsListenerRef.get() == null) {
            this.smsListenerRef = new SoftReference(new SmsMessageListener(this));
        }

        return ((SmsMessageListener) this.smsListenerRef.get());
    }

    SyncStatusController getSyncStatusController() {
        if (this.syncStatusController == null) {
            this.syncStatusController = new SyncStatusController(this);
        }

        return this.syncStatusController;
    }

    FavoritesSyncController getFavoritesSyncController() {
        if (this.favoritesSyncRef == null || this.favoritesSyncRef.get() == null) {
            this.favoritesSyncRef = new SoftReference(new FavoritesSyncController(this));
        }

        return ((FavoritesSyncController) this.favoritesSyncRef.get());
    }

    /**
     * reset drops the navigator, so the next call builds a new one. That includes the maneuver
     * number lookup that SingleSearchStatusCallback makes for type 6 results.
     */
    public TripNavigator getTripNavigator() {
        if (this.tripNavigator == null) {
            this.tripNavigator = new TripNavigator(this);
        }

        return this.tripNavigator;
    }

    /**
     * Built from this.context, so the manager keeps the context it was given until reset or
     * releaseGl drops it.
     */
    public FilesetManager getGlHelper() {
        if (this.filesetManager == null) {
            this.filesetManager = new FilesetManager(this.context);
        }

        return this.filesetManager;
    }

    /**
     * The next getGlHelper() call builds a new manager.
     */
    public void releaseGl() {
        this.filesetManager = null;
    }

    public CreateBubbleHelper getApp2AppManager() {
        if (this.app2AppCommandHandler == null) {
            this.app2AppCommandHandler = new CreateBubbleHelper(this.context);
        }

        return this.app2AppCommandHandler;
    }

    AirportLauncher getAirportLauncher() {
        if (this.airportLauncher == null) {
            this.airportLauncher = new AirportLauncher(this);
        }

        return this.airportLauncher;
    }

    public SpeechRecognitionController getSpeechRecognitionController() {
        if (this.speechRecognitionController == null) {
            this.speechRecognitionController = new SpeechRecognitionController(this);
        }

        return this.speechRecognitionController;
    }

    TrafficSearchCommand getTrafficSearchCommand() {
        if (this.trafficSearchCommand == null) {
            this.trafficSearchCommand = new TrafficSearchCommand(this);
        }

        return this.trafficSearchCommand;
    }

    AnalyticsLogger getAnalyticsLogger() {
        if (this.analyticsLogger == null) {
            this.analyticsLogger = new AnalyticsLogger(this);
        }

        return this.analyticsLogger;
    }

    /**
     * reset drops this request object, while DataStoreRequestListener instances keep their own
     * owner reference to the one they were built with.
     */
    DataStoreRequest getDataStoreRequest() {
        if (this.dataStoreRequest == null) {
            this.dataStoreRequest = new DataStoreRequest(this);
        }

        return this.dataStoreRequest;
    }

    public PurchaseAuthListener getPurchaseAuthListener() {
        if (this.purchaseAuthListener == null) {
            this.purchaseAuthListener = new PurchaseAuthListener(this);
        }

        return this.purchaseAuthListener;
    }

    public RoadsideAssistanceController getRoadsideAssistanceController() {
        if (this.roadsideAssistanceController == null) {
            this.roadsideAssistanceController = new RoadsideAssistanceController(this);
        }

        return this.roadsideAssistanceController;
    }

    public void flagWifiRestore() {
        this.wifiRestorePending = true;
    }

    /**
     * Acts only if flagWifiRestore was called since the last reset. The flag stays set, so each
     * later call enables Wi-Fi again. The service is looked up through getInstance(), which is
     * this engine once initialize has run.
     */
    public void restoreWifi() {
        if (this.wifiRestorePending) {
            ((WifiManager) UiEngine.getInstance().getContext().getSystemService("wifi")).setWifiEnabled(true);
        }
    }

    /**
     * reset leaves these in place, so they live as long as the engine: the PAL, client config,
     * NBContext, command router, settings, GPS manager, route options, notification, map data,
     * enhanced data, POI image loader, app state store, and the suggestion, single and POI search
     * objects. The other object fields are nulled. Except for the third-party app manager, each is
     * rebuilt by its getter on next use.
     */
    public void reset() {
        this.mapConfigLoader = null;
        if (this.serviceFactory != null) {
            // releaseAll runs before the field is dropped; the null check skips it when no factory
            // was ever built.
            this.serviceFactory.releaseAll();
        }

        this.serviceFactory = null;
        this.mapTileManager = null;
        this.placeShareRef = null;
        this.tripNavigator = null;
        this.detailLauncherRef = null;
        this.movieSearchHandler = null;
        this.weatherSearchRef = null;
        this.weatherForecastRef = null;
        this.movieSearchCommand = null;
        this.fuelSearchCommand = null;
        this.localSearchRequest = null;
        this.eventSearchController = null;
        this.localSearchController = null;
        this.serverMessageController = null;
        this.smsListenerRef = null;
        this.speechRecognitionController = null;
        this.facebookController = null;
        this.atlasLocationController = null;
        this.syncStatusController = null;
        this.favoritesSyncRef = null;
        this.geocodeRequesterRef = null;
        this.filesetManager = null;
        this.thirdPartyAppManager = null;
        if (this.categoryManager != null) {
            // Bitmaps are released only when a manager exists; a null field is already in the
            // wanted state, so nulling it is skipped as well.
            this.categoryManager.releaseBitmaps();
            this.categoryManager = null;
        }

        this.locationCache = null;
        this.app2AppCommandHandler = null;
        this.airportLauncher = null;
        this.deviceMonitorEngine = null;
        this.searchResultCache = null;
        // Narrows the context so that objects rebuilt after reset are tied to the application
        // context instead of an Activity. A later initialize with an Activity can switch it back.
        this.context = this.context.getApplicationContext();
        this.trafficSearchCommand = null;
        // startFeature and getGjHelper both rebuild the manager after this.
        this.featureManager = null;
        this.authRequestHelper = null;
        this.purchaseAuthListener = null;
        this.analyticsLogger = null;
        this.dataStoreRequest = null;
        // The navigation state is dropped while the enhanced data controller stays;
        // getNavigationState describes what that means for the traffic flag.
        this.sessionState = null;
        this.navigationState = null;
        this.privacySettingController = null;
        this.profileSettings = null;
        this.roadsideAssistanceController = null;
        this.activityHelper = null;
        this.wifiRestorePending = false;
        this.uniqueItemList = null;
        if (this.gpsLocationManager != null) {
            // The GPS manager itself survives reset; only its GPS history is detached.
            this.gpsLocationManager.setGpsHistory((GPSHistory) null);
        }

        this.serverMessagePoller = null;
        this.gpsStateChecker = null;
    }

    /**
     * The activity argument is used only when the helper is built. Later calls return that helper
     * whatever activity they pass, until reset drops it.
     */
    public ActivityHelper getActivityHelper(Activity activity) {
        if (this.activityHelper == null) {
            this.activityHelper = new ActivityHelper(activity);
        }

        return this.activityHelper;
    }

    public NBContext getNbContext() {
        return this.nbContext;
    }

    /**
     * Shares the featureManager field with getGjHelper, so both paths use one manager. requestCode
     * is the first parameter here and is passed last to checkFeatureAccess.
     */
    public void startFeature(int requestCode, FeatureEntry entry, boolean flag, String[] args) {
        if (this.featureManager == null) {
            this.featureManager = new FeatureManager(this);
        }

        this.featureManager.checkFeatureAccess(entry, flag, args, requestCode);
    }

    /**
     * Hands the command number, parameters and callback unchanged to the router built in the
     * constructor; CoreDialogListener uses this with command 8045.
     */
    public void dispatch(int command, Object[] params, StatusCallback callback) {
        this.ioCtl.route(command, params, callback);
    }

    /**
     * Only the purchase auth listener, if already built, gets the new context. Objects built
     * earlier from this.context keep the one they were given.
     */
    public void updateContext(Context context) {
        this.context = context;
        if (this.purchaseAuthListener != null) {
            this.purchaseAuthListener.setContext(context);
        }
    }

    public void setThirdPartyAppManager(ThirdPartyAppManager manager) {
        this.thirdPartyAppManager = manager;
    }

    public AtlasSessionState getFeatureController() {
        if (this.sessionState == null) {
            this.sessionState = new AtlasSessionState();
        }

        return this.sessionState;
    }

    public IClientConfig getClientConfig() {
        return this.clientConfig;
    }

    /**
     * Built once, from the context current at the first call, which the constructor makes, and
     * with settings whose enabled flag is false. reset keeps it, so it may still hold an Activity
     * context after reset.
     */
    public IPAL getPal() {
        if (this.palEngine == null) {
            SettingsHolder settings = new SettingsHolder();
            settings.setEnabled(false);
            this.palEngine = new AndroidPal(this.context, settings);
        }

        return this.palEngine;
    }

    public EnhancedDataController getBnHelper() {
        if (this.enhancedDataController == null) {
            this.enhancedDataController = new EnhancedDataController(this);
            // Creating the enhanced data controller turns traffic on in the navigation state;
            // endBnSession() turns it off again.
            this.getNavigationState().setTrafficEnabled(true);
        }

        return this.enhancedDataController;
    }

    public MapDataController getMapDataController() {
        if (this.mapDataController == null) {
            this.mapDataController = new MapDataController(this.context);
        }

        return this.mapDataController;
    }

    /**
     * Builds a navigation state if none exists just to turn traffic off. A following getBnHelper
     * call then builds a new controller and turns traffic on again.
     */
    public void endBnSession() {
        this.enhancedDataController = null;
        this.getNavigationState().setTrafficEnabled(false);
    }

    /**
     * Kept across reset, so the same store is returned before and after it.
     */
    public AppStateStore getEhHelper() {
        if (this.appStateStore == null) {
            this.appStateStore = new AppStateStore();
        }

        return this.appStateStore;
    }

    /**
     * Kept across reset, unlike most of the search objects.
     */
    public PoiImageLoader getPoiImageLoader() {
        if (this.imageLoader == null) {
            this.imageLoader = new PoiImageLoader(this);
        }

        return this.imageLoader;
    }

    /**
     * The navigation engine's preferences (one instance for the process).
     */
    public Preferences getPreferences() {
        return Preferences.getInstance();
    }

    public UniqueItemList getTaskManager() {
        if (this.uniqueItemList == null) {
            this.uniqueItemList = new UniqueItemList();
        }

        return this.uniqueItemList;
    }

    public ServerMessagePoller getServerMessagePoller() {
        if (this.serverMessagePoller == null) {
            this.serverMessagePoller = new ServerMessagePoller();
        }

        return this.serverMessagePoller;
    }

    public GpsStateChecker getGpsStateChecker() {
        if (this.gpsStateChecker == null) {
            this.gpsStateChecker = new GpsStateChecker();
        }

        return this.gpsStateChecker;
    }

    /**
     * Has no lazy creation: it returns null until setThirdPartyAppManager runs, and again after
     * reset.
     */
    public ThirdPartyAppManager getThirdPartyAppManager() {
        return this.thirdPartyAppManager;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Built from the context current at the first call and kept across reset, like the map data
     * controller. It may therefore keep an Activity context after reset narrows this.context.
     */
    public RouteOptionsStore getRouteOptionsStore() {
        if (this.routeOptionsStore == null) {
            this.routeOptionsStore = new RouteOptionsStore(this.context);
        }

        return this.routeOptionsStore;
    }

    public SearchResultCache getGaHelper() {
        if (this.searchResultCache == null) {
            this.searchResultCache = new SearchResultCache();
        }

        return this.searchResultCache;
    }

    public DeviceMonitorEngine getDeviceMonitorEngine() {
        if (this.deviceMonitorEngine == null) {
            this.deviceMonitorEngine = new DeviceMonitorEngine(this.context);
        }

        return this.deviceMonitorEngine;
    }

    /**
     * Both getBnHelper and endBnSession write the traffic flag here. reset drops the state but
     * keeps the enhanced data controller, so a later getBnHelper returns that controller without
     * turning traffic on in the new state.
     */
    public NavigationState2 getNavigationState() {
        if (this.navigationState == null) {
            this.navigationState = new NavigationState2();
        }

        return this.navigationState;
    }

    public MapConfigLoader getBiHelper() {
        if (this.mapConfigLoader == null) {
            this.mapConfigLoader = new MapConfigLoader(this.context);
        }

        return this.mapConfigLoader;
    }

    /**
     * reset calls releaseAll on this factory and drops it, so callers should fetch it again after
     * reset instead of holding on to it.
     */
    public ServiceFactory getChHelper() {
        if (this.serviceFactory == null) {
            this.serviceFactory = new ServiceFactory(this.context);
        }

        return this.serviceFactory;
    }

    /**
     * reset releases this manager's bitmaps before dropping it.
     */
    public CategoryManager getEpHelper() {
        if (this.categoryManager == null) {
            this.categoryManager = new CategoryManager(this.context);
        }

        return this.categoryManager;
    }

    public LocationCache getLocationCache() {
        if (this.locationCache == null) {
            this.locationCache = new LocationCache();
        }

        return this.locationCache;
    }

    public FeatureManager getGjHelper() {
        if (this.featureManager == null) {
            this.featureManager = new FeatureManager(this);
        }

        return this.featureManager;
    }

    /**
     * The field is assigned only here and reset never nulls it, so this log line and the
     * construction happen at most once per engine.
     */
    public GpsLocationManager getLocationHelper() {
        if (this.gpsLocationManager == null) {
            Logger.info("TEST1", "create new GPSEngine ");
            this.gpsLocationManager = new GpsLocationManager(this.context);
        }

        return this.gpsLocationManager;
    }

    /**
     * First built in the constructor through this getter and kept across reset.
     */
    public AtlasSettings getE2Helper() {
        if (this.atlasSettings == null) {
            this.atlasSettings = new AtlasSettings(this.context);
        }

        return this.atlasSettings;
    }

    /**
     * Soft-held like the geocode requester, so callers should fetch it each time instead of
     * keeping it.
     */
    DetailActivityLauncher getDetailActivityLauncher() {
        if (this.detailLauncherRef == null || this.detailLauncherRef.get() == null) {
            this.detailLauncherRef = new SoftReference(new DetailActivityLauncher(this));
        }

        return ((DetailActivityLauncher) this.detailLauncherRef.get());
    }

    MovieSearchHandler getMovieSearchHandler() {
        if (this.movieSearchHandler == null) {
            this.movieSearchHandler = new MovieSearchHandler(this);
        }

        return this.movieSearchHandler;
    }

    WeatherSearchController getWeatherSearchController() {
        if (this.weatherSearchRef == null || this.weatherSearchRef.get() == null) {
            this.weatherSearchRef = new SoftReference(new WeatherSearchController(this));
        }

        return ((WeatherSearchController) this.weatherSearchRef.get());
    }

    WeatherForecastRequest getWeatherForecastRequest() {
        if (this.weatherForecastRef == null || this.weatherForecastRef.get() == null) {
            this.weatherForecastRef = new SoftReference(new WeatherForecastRequest(this));
        }

        return ((WeatherForecastRequest) this.weatherForecastRef.get());
    }

    MovieSearchCommand getMovieSearchCommand() {
        if (this.movieSearchCommand == null) {
            this.movieSearchCommand = new MovieSearchCommand(this);
        }

        return this.movieSearchCommand;
    }

    FuelSearchCommand getFuelSearchCommand() {
        if (this.fuelSearchCommand == null) {
            this.fuelSearchCommand = new FuelSearchCommand(this);
        }

        return this.fuelSearchCommand;
    }

    public LocalSearchRequest getLocalSearchRequest() {
        if (this.localSearchRequest == null) {
            this.localSearchRequest = new LocalSearchRequest(this);
        }

        return this.localSearchRequest;
    }

    public SuggestionSearchController getSuggestionSearchController() {
        if (this.suggestionSearchController == null) {
            this.suggestionSearchController = new SuggestionSearchController(this);
        }

        return this.suggestionSearchController;
    }

    /**
     * Kept across reset, so the same controller serves single searches for the engine's lifetime.
     */
    SingleSearchController getSingleSearchController() {
        if (this.singleSearchController == null) {
            this.singleSearchController = new SingleSearchController(this);
        }

        return this.singleSearchController;
    }

    PoiSearchTask getPoiSearchTask() {
        if (this.poiSearchTask == null) {
            this.poiSearchTask = new PoiSearchTask(this);
        }

        return this.poiSearchTask;
    }

    EventSearchController getEventSearchController() {
        if (this.eventSearchController == null) {
            this.eventSearchController = new EventSearchController(this);
        }

        return this.eventSearchController;
    }

    LocalSearchController getLocalSearchController() {
        if (this.localSearchController == null) {
            this.localSearchController = new LocalSearchController(this);
        }

        return this.localSearchController;
    }

    ServerMessageController getServerMessageController() {
        if (this.serverMessageController == null) {
            this.serverMessageController = new ServerMessageController(this);
        }

        return this.serverMessageController;
    }
}
