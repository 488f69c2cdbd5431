/*
 * Runs the main map screen. It builds the view in initView, pins search results from a paged
 * result cache onto the tile map, and lets the user step through them, run category and nearby
 * searches, switch layers and follow the GPS position. Requests go out through UiEngine.dispatch
 * as numeric command codes with callback objects, and results come back through handler messages
 * and runOnUiThread tasks. Shared fields such as cacheKey, startIndex and lastIndex, poiList,
 * selectedIndex and the requestPending and cancelPending flags tie the paging, search and cancel
 * paths together. The mapMode field switches between a fixed touch mode and a follow mode, and
 * startMapMode picks how the map opens from the intent's map_feature_type.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.SignalStrengthCallback;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.map.LocationHelper;
import com.jalnetec.app.atlasbook.map.MapLocation;
import com.jalnetec.app.atlasbook.map.MapLocationListener;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;
import com.jalnetec.app.atlasbook.search.FindMainView;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.singlesearch.SearchStateListener;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.BitmapMarker;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.ModeListener;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.jalnetec.ui.tilemap.android.TrafficIncidentMarker;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This instance is the click listener for the map buttons wired in initView, the Cancellable the
 * activity calls, the location listener handed to LocationHelper and the state listener of the
 * single search box, so all of those callbacks land here and share its fields.
 */
public class MainMapController extends MainMenuHandler implements View.OnClickListener, Cancellable,
        MapLocationListener, SearchStateListener
{
    /**
     * FIXED_MODE and FOLLOW_MODE are the values compared with mapMode.getMode() and passed to
     * setMode to pick fixedMode or followMode.
     */
    public static final int FIXED_MODE = 0;

    private static final int      maxPoiCount         = 50;

    public static final int FOLLOW_MODE = 1;

    static boolean       sDefaultFlag                  = false;

    ImageView zoomInButton, zoomOutButton, asrButton, poiListButton;
    RelativeLayout layersButton, gotoButton;
    private LinearLayout poiSwitchLayout;

    private ImageView closeSuggestionButton;
    private TextView suggestionText;
    private TextView noResultsView;
    private RelativeLayout suggestionLayout;
    SingleSearchBox searchBox;
    private LinearLayout titleViewContainer;
    private int itemCount;
    
    ImageView               poiNextButton;
    private ImageView       poiPreviousButton;

    /**
     * Zero-based cache index of the first item on the current page. showCacheItems sets it to
     * startIndex - 1.
     */
    int pageOffset;
    int          searchDetailType;
    boolean          touchPending;
    boolean          userInteracted;
    boolean          initialized;
    boolean          mapMoveSuppressed;
    boolean          menuVisible;
    int          currentToken;
    /**
     * loadMoreResults and selectCachePage set loadingMore, and selectCacheItem sets selectingItem.
     * Either one makes showCacheItems send handler message 5 once the new page is drawn.
     */
    boolean                loadingMore;
    boolean                selectingItem;

    /**
     * The error that handleError inspects and that the notice dialog (id 4) shows. When it is null
     * the dialog shows a generic message.
     */
    NBException    lastError;

    TextView gpsFailView;
    private String     categoryName;
    LocationHelper locationHelper;
    View toolbarLayout;
    StatusCallback         mapCallback;

    private int savedMode;
    private ModeListener   zoomListener;
    
    /**
     * Set by updateLocation, and by startMapMode for feature type 0. It is sent as the
     * useCurrentGps flag of every search request, and isFollowMeOn returns it.
     */
    boolean         mapUpdateFlag;
    private TimerTask      followMeTask;
    private Timer          followMeTimer;

    /**
     * Points at fixedMode or followMode. Only setMode changes it, and many paths branch on its
     * getMode() value.
     */
    MapInteractionMode              mapMode;
    private MapTouchMode   fixedMode;
    private OverviewMode   followMode;
    /**
     * The kind of search started by startSearchRequest: 1 for a category button and 3 for
     * showMyLocation. loadCache, sendSearchRequest and onBackPressedHandled branch on it.
     */
    int             requestType;
    private SignalStrengthCallback cacheListener;
    
    AvatarTileMapView      avatarMapView;
    TileMapView            tileMapView;
    
    /**
     * The POIs currently pinned, in page order. showCacheItems, loadCache and clearPins rebuild or
     * empty it, and it is null until the first of them runs.
     */
    ArrayList<POI>            poiList;
    /**
     * Read from the intent's map_feature_type in initView. startMapMode treats 0 and 2 as a plain
     * map and 1 as a search-result map, and checkCacheOnStart lowers 1 to 0 when the cache entry
     * is gone.
     */
    int                     mapFeatureType;
    
    ImageView          locateMeButton;

    // handler message ids
    private final int      MSG_UPDATE_MAP                = 0;
    private final int      MSG_UPDATE_GPS                = 1;
    private final int      MSG_SET_LOCATION              = 2;
    private final int      MSG_SHOW_PROGRESS             = 3;
    private final int      MSG_HIDE_PROGRESS             = 4;
    private final int      MSG_RESULTS_READY             = 5;
    private final int      MSG_UPDATE_BUTTONS            = 6;
    private final int      MSG_FOLLOW_LOCATION           = 7;
    private final int      MSG_CLEAR_PINS                = 8;
    private final int      MSG_SHOW_ERROR                = 11;
    private final int      MSG_START_FOLLOW              = 13;

    private final int      MIN_LIST_SIZE                 = 2;

    private final int      TOOLBAR_OFFSET                = 46;

    // dialog ids
    private final int      DIALOG_CORE_REQUEST           = 3;
    /**
     * createDialog, dismissDialog and showDialogSafely use these dialog ids as the literals 3, 4
     * and 5.
     */
    private final int      DIALOG_ERROR                  = 4;
    private final int      DIALOG_SHOW_ADDRESS           = 5;

    /**
     * Zero-based cache index of the selected POI, or -1 for none. getCacheIndex and
     * onBackPressedHandled copy it back into the cache entry when it differs from the entry's
     * current position.
     */
    int           selectedIndex                 = -1;
    
    int           previousSearchType            = -1;

    /**
     * Key of the result-cache entry this map shows. It stays -1 until it is read from the intent's
     * KEY_OF_CACHE extra or set by loadCache.
     */
    int           cacheKey             = -1;

    /**
     * startIndex and lastIndex are the one-based page bounds from getPageBoundsAdjusted. For
     * bounds [11, 20], startIndex is 11, lastIndex is 20, itemCount is 10 and the cache indices
     * drawn are 10 through 19.
     */
    int            lastIndex                     = -1;
    int             startIndex                    = -1;
    
    /**
     * Copied from the intent's "type" extra for style 8 and passed on in every pin intent of that
     * style.
     */
    private int        typeExtra                     = -1;
    
    /**
     * showPreviousPoi sets this before it steps back into the previous page through
     * selectCacheItem.
     */
    private boolean        restartFlag                   = true;

    /**
     * Index 0 is the satellite layer and index 1 the traffic layer. onPauseActivity reloads both
     * from AppSettings, and the layers dialog edits a copy of this array.
     */
    boolean[]              layerStates                   = { false, false };

    /**
     * When true, showCacheItems keeps only the current cache item as a pin and stops building the
     * page there. loadCache clears it, and loadSearchFromIntent forces it on for fewer than two
     * results.
     */
    boolean     showSinglePoi                 = true;

    /**
     * Set by loadSearchFromIntent so that the next showCacheItems zooms to fit the pins, shows any
     * spelling suggestion and applies the traffic extra, instead of centering on the current item.
     */
    private boolean        firstLoad                     = false;
    
    /**
     * While true, the next skipEmptyPois moves the current position once and then clears this
     * flag. initView, startSearchRequest and onPauseActivity set it again.
     */
    private boolean        firstCenterPending            = true;

    boolean         locateMeRequested             = false;
    
    /**
     * 1000 * 2 * 60 = 120000 ms, so the LocateMeTimeoutTask scheduled by setFollowMeOff fires two
     * minutes later.
     */
    private final int      followMeTimeoutMs               = 1000 * 2 * 60;

    /**
     * onStatusReceived clears this when GPS is unavailable, and each location update sets it
     * again. The location-info menu item uses it to choose between the last fix and empty GPS
     * data.
     */
    private boolean        followMeActive                	= true;

    boolean         layersEnabled                 = true;

    /**
     * Set in showDefaultMap when the best location's location_level extra is 3.
     */
    boolean         followMeFallback              = false;

    /**
     * These flags are volatile so that a write on one thread is seen by the others. requestPending
     * marks a search in flight, cancelPending marks an outstanding nearby lookup (command 8001)
     * that cancelRequest3 must cancel with 109, and requestToShow records that the user asked for
     * more results while a download was already running.
     */
    volatile boolean       requestPending                = false;

    volatile boolean       cancelPending                 = false;
    volatile boolean       requestToShow = false;

    /**
     * Snapshot taken by saveSearchState and put back by restoreSearchState when a search is
     * cancelled or cannot run.
     */
    private int            savedRequestType              = 0;
    private boolean        savedPanning                  = false;

    Toast                  toast                         = Toast
    		.makeText(activity, R.string.IDS_GETTING_MORE_RESULTS, 1000);

    /**
     * True from onPauseActivity until onFocusChanged. notifyViewCacheChanged acts only while it is
     * set.
     */
    private boolean        viewCacheRequested            = false;

    /**
     * The callback of the most recent nearby lookup. cancelRequest3 passes it again with command
     * 109.
     */
    StatusCallback         searchCallback                = null;
    
    /**
     * startMapMode sets this for plain maps so that the next onPauseActivity skips
     * mapMode.onResume once and then clears it.
     */
    private boolean        resumeSkipped                 = false;

    // search request kinds
    private final int REQUEST_NONE = 0;
    private final int REQUEST_CATEGORY = 1;
    private final int REQUEST_MORE = 2;
    private final int REQUEST_REFRESH = 3;

    /**
     * The layout that initView passes to setContentView. It is fixed by the constructor.
     */
    private int layoutResId = 0;

    /**
     * Cache key of the traffic incident list for the incidents report. -999 means none, and
     * isCacheEmpty treats -999 as empty.
     */
    private int            incidentKey                   = -999;
    
    /**
     * setCurrentLocation clears this when it finds no usable fix. While it is false,
     * onLocationUpdated in fixed mode posts OrientationToggleRunnable.
     */
    private volatile boolean locationAvailable           = true;

    long            lastUpdateTime                = 0;
    
    boolean         followMeEnabled               = false;

    /**
     * A shared callback for searches sent by dispatchRequest and for cancels that cancelRequest3
     * sends with isOnPause true.
     */
    StatusCallback         resultCallback                = new PoiSearchCallbackC(this);
    /**
     * Set by cancel() when follow mode is paused because another activity comes to the front.
     * onPauseActivity then switches back to follow mode.
     */
    private boolean        resumeFollowMe                = false;

    // GPS label states
    private final int GPS_STATE_SEARCHING = 0;
    private final int GPS_STATE_FAILED = 1;
    private final int GPS_STATE_STOPPED = 2;
    private final int GPS_STATE_FOUND = 3;

    /**
     * Receives the numbered messages this class sends, such as 2 with a location, 3 before a page
     * change, 5 when a page is drawn, 7 with a follow-mode location, 11 with an error and 13 to
     * start following.
     */
    Handler handler = new MapMessageHandler(this);

    public MainMapController(BaseActivity activity, int layoutId)
    {
        super(activity);
        layoutResId = layoutId;
    }

    /**
     * Chooses where the map opens. Without follow-me and on map type 0 or 4, a saved center and
     * zoom win when both exist. Otherwise a fix that is too uncertain gets a zoom level that fits
     * its radius and an avatar with that radius, and a good fix is centered at the zoom level
     * carried in its extras.
     */
    final void showDefaultMap()
    {
        Location loc = UiEngine.initialize(activity).getEpHelper().getBestLocation();
        GPSPositionData gd = Utilities.toGpsDataFromAndroid(loc);
        Logger.info(this, "getDefaultMap uncertainty " + isUncertaintyTooHigh(gd) + " "
                + gd.getUncertaintyMag());
        boolean followMe = UiEngine.initialize(activity).getNavigationState().isFollowMapEnabled();
        int tileMapType = tileMapView.getMapType();

        if (!followMe && (tileMapType == 0 || tileMapType == 4))
        {
            double[] center = AppSettings.getInstance(activity).getMapCenter();
            int zoom = AppSettings.getInstance(activity).getMapZoom();
            // A zoom of -1 means no zoom was saved, and the center must be a two-element array of
            // latitude and longitude. If either test fails, the code falls through to the
            // location-based centering.
            if (center != null && center.length == 2 && zoom != -1)
            {
                Logger.info(this, "Init Map with:" + center[0] + "," + center[1]
                        + " Zoom:" + zoom + ", map mode:" + tileMapType);

                tileMapView.getRenderer().zoomTo(zoom);
                tileMapView.getRenderer().centerOnPoint(
                        new GeoPoint(center[0], center[1]));
                return;
            }
        }
        // zoomForRadius picks the deepest level at which the uncertainty diameter still fits the
        // screen's shorter side, so the whole circle is visible.
        if (isUncertaintyTooHigh(gd))
        {
            tileMapView.getRenderer().zoomTo(
            		zoomForRadius(gd.getUncertaintyMag()));
            tileMapView.getRenderer().centerOnPoint(
                    new GeoPoint(gd.getLatitude(), gd
                            .getLongitude()));
            com.jalnetec.nb.data.Location searchLoc = new com.jalnetec.nb.data.Location();
            searchLoc.setLatLon(loc.getLatitude(), loc.getLongitude());
            avatarMapView.setCurrentGPS(
            		gd,
            		isUncertaintyTooHigh(gd) ? gd.getUncertaintyMag() : 0.0,
                    searchLoc, true);
        }
        else
        {
            // The extra comes from the best location and is used directly as the zoom level of
            // centerOnLatLon.
            int level = loc.getExtras().getInt("location_level");

            if (level == 3)
                followMeFallback = true;

            Logger.info(this, "centerLoc acc = " + loc.getAccuracy()
                    + " latlon = " + loc.getLatitude() + " "
                    + loc.getLongitude());

            tileMapView.getRenderer().centerOnLatLon(loc.getLatitude(),
                    loc.getLongitude(), level);

            // After centering on the best location, a newer fix already held by LocationHelper
            // takes over the center.
            Location lastLoc = locationHelper.getLastLocation();

            if (lastLoc != null)
            {
                com.jalnetec.nb.data.Location searchLoc = new com.jalnetec.nb.data.Location();
                searchLoc.setLatLon(lastLoc.getLatitude(), lastLoc.getLongitude());
                Logger.info(this, "setLoc acc = " + lastLoc.getAccuracy()
                        + " latlon = " + lastLoc.getLatitude() + " "
                        + lastLoc.getLongitude());
                tileMapView.getRenderer()
                        .centerOnLocation(searchLoc, false);
            }
        }
    }

    /**
     * Opens a search-result map from the intent: it reads the style and cache key, draws the
     * current page through showCacheItems with firstLoad set, and then updates the list and paging
     * buttons.
     */
    private void loadSearchFromIntent()
    {
    	searchDetailType = activity.getIntent().getIntExtra("SEARCH_DETAIL_TYPE", -1);
    	cacheKey = activity.getIntent().getIntExtra("KEY_OF_CACHE", -1);

        // Coming back from the find screen also posts a RefreshTask to the handler.
        if (activity.getIntent().getBooleanExtra("from_map", false))
        {
            handler.post(new RefreshTask(this));
        }

        Logger.info(this, "key_val:" + cacheKey);
        
        showSinglePoi = activity.getIntent().getBooleanExtra("map_showpoi_single", true);
        SearchResultPager cacheInfo = UiEngine.initialize(
                activity).getGaHelper().getEntry(cacheKey);

        firstLoad = true;

        showCacheItems(cacheInfo, searchDetailType);

        // With one result both counts are below two, so single mode is forced and
        // updateNavigationButtons hides the list button.
        if (poiList != null && poiList.size() < 2
                && cacheInfo.getResultCache().size() < 2)
            showSinglePoi = true;

        updateNavigationButtons();
    }

    /**
     * ZoomToPoisTask needs the view's size. Before the first measure pass the height or width is
     * 0, so the task is posted to run after layout; otherwise it runs at once.
     */
    private void runWhenMeasured()
    {
        Runnable run = new ZoomToPoisTask(this);

        if (tileMapView.getMeasuredHeight() == 0
                || tileMapView.getMeasuredWidth() == 0)
        {
            tileMapView.post(run);
        }
        else
            run.run();
    }

    /**
     * Moves to the next page of results. Items already fetched in the background (page flag 0) are
     * moved into the cache first and the position is set to lastIndex, which as a zero-based index
     * is the first item of the next page: page 1..10 moves to index 10, the eleventh result.
     */
    private void loadMoreResults()
    {
        loadingMore = true;
        SearchResultPager cacheInfo = UiEngine.getInstance()
                .getGaHelper().getEntry(cacheKey);
        boolean[] info = cacheInfo.getPageFlags();
        boolean pageMovedOrBufferFull = false;

        if (info[0])
        {
            Logger.info(this, "Fetched cache is not empty");
            UiEngine.getInstance()
                    .getGaHelper().moveResults(cacheKey);
            cacheInfo.setCurrentPosition(lastIndex);
            pageMovedOrBufferFull = true;
        }

        // Message 3 is sent only when the cache already holds items past the current page.
        if (lastIndex < cacheInfo.getResultCache().size())
        {
            Message msgC = new Message();
            msgC.what = 3;
            handler.sendMessage(msgC);
        }

        // more results have to be downloaded
        if (info[1])
        {
            // Only one page download may run at a time. A second request sets requestToShow and
            // disables the next button, and the running request's result has to serve it.
            if (!requestPending)
            {
                requestPending = true;
                // mapTypeToRequestCode throws IllegalArgumentException for styles other than 0, 1,
                // 2, 5 and 12. The callback learns whether a fetched buffer was just moved in.
                UiEngine
                        .initialize(activity)
                        .dispatch(
                                mapTypeToRequestCode(searchDetailType),
                                new Object[] { Integer.valueOf(cacheKey) },
                                new PoiSearchCallbackA(this, pageMovedOrBufferFull));
            }
            else
            {
                requestToShow = true;
                poiNextButton.setEnabled(false);
            }
        }

    }

    /**
     * Decides whether there are incidents for the report and sets incidentKey. It is called while
     * the menu is built, and showIncidentsReport later uses the key it leaves behind.
     */
    private boolean hasIncidentsToFetch()
    {
        boolean hasIncidents = false;
        SearchResultPager cacheInfo = 
                UiEngine.getInstance().getGaHelper().getEntry(tileMapView.getRenderer().getCacheKey());
        /* Case 1. Search data has cleared, and current activity has traffic incident data */
        if (poiList != null && poiList.size() > 0 && cacheInfo == null
                && poiList.get(0) instanceof TrafficIncidentPOI)
        {
            Logger.debug(this, "incident from last activity");
            incidentKey = cacheKey;
            hasIncidents = true;
        }
        else if (cacheInfo == null)
        {
            incidentKey = -999;
        }
        else
        {
            /* Case 2. Traffic incidents to fetch */
            ArrayList<TrafficIncidentPOI> list = new ArrayList<TrafficIncidentPOI>();
            // Only incidents whose location is inside the visible map are collected.
            for (int i = 0; i < cacheInfo.getResultCache().size(); i++)
                if (cacheInfo.getResultCache().get(i) instanceof TrafficIncidentPOI)
                {
                    com.jalnetec.nb.data.Location loc = ((TrafficIncidentPOI) cacheInfo.getResultCache().get(i))
                            .getTrafficIncidentPlace().getLocation();
                    if (!tileMapView.getRenderer().isLocationOutsideView(loc))
                    {
                        list.add((TrafficIncidentPOI) cacheInfo.getResultCache().get(Integer.valueOf(i)));
                    }
                }

            if (list.size() != 0)
            {
                // Sorting by DistanceComparator and storing under keys 0, 1, 2 … in that order
                // makes the new cache entry list the incidents by distance. cacheResults returns
                // the key of the new entry.
                Collections.sort(list, new DistanceComparator(this));

                Hashtable<Integer, Object> intentTable = new Hashtable<Integer, Object>();
                for (int i = 0; i < list.size(); i++)
                    intentTable.put(i, list.get(i));

                incidentKey = UiEngine
                        .getInstance()
                        .getGaHelper()
                        .cacheResults((byte) 15, intentTable, (short) 1);
                hasIncidents = true;
            }
        }
        return hasIncidents;
    }

    /**
     * True only when the first pin is an incident and the renderer holds exactly as many overlay
     * items as poiList has entries.
     */
    private boolean isShowingIncidents()
    {
        return poiList != null && poiList.size() > 0
                && poiList.get(0) instanceof TrafficIncidentPOI
                && tileMapView.getRenderer().getOverlayItems().size() == poiList.size();
    }

    /**
     * Removes every pin and empties the search box. A pending search is cancelled with
     * savedPanning cleared first, so the restoreSearchState inside cancelRequest3 turns search
     * panning off as well.
     */
    private void clearPins()
    {
        tileMapView.getRenderer().clearOverlays();
        Utilities.clearPoiCache();
        if (poiList != null)
            poiList.clear();
        updateNavigationButtons();
        searchBox.clearText();
        if (requestPending)
        {
            savedPanning = false;
            cancelRequest3(true);
        }
        else
        {
            tileMapView.setModeSearchPanning(false);
        }
    }

    /**
     * The map center comes as integer micro-degrees, so dividing by 1E06 gives degrees: 37774900
     * becomes 37.7749.
     */
    private void showIncidentsReport()
    {
        com.jalnetec.nb.data.Location cur = new com.jalnetec.nb.data.Location();
        GeoPoint gp = tileMapView.getCenter();
        cur.setLatLon(gp.getLatitudeE6() / 1E06, gp.getLongitudeE6() / 1E06);
        AppNavigator.showTrafficIncidents(activity, incidentKey,
                cur, (byte) 0);
    }

    /**
     * Works like runWhenMeasured but runs TrafficZoomUpdateTask, posting it when the map has not
     * been measured yet.
     */
    final void runWhenLaidOut()
    {
        Runnable run = new TrafficZoomUpdateTask(this);

        if (tileMapView.getMeasuredHeight() == 0
                || tileMapView.getMeasuredWidth() == 0)
            tileMapView.post(run);
        else
            run.run();
    }

    /**
     * Only incident pins are cleared, and poiList itself is left untouched.
     */
    final void refreshIncidents()
    {
        if (poiList != null && poiList.size() > 0
                && poiList.get(0) instanceof TrafficIncidentPOI)
        {
            tileMapView.getRenderer().clearOverlays();
        }
    }

    private void onGotoClicked()
    {
    	openLocationOrFind();
    }

    final void layoutMap()
    {
        runWhenLaidOut();
    }

    /**
     * Tells MainViewActivity to update its location, switches to the fixed mode and sets
     * mapUpdateFlag so that later searches ask for the current GPS position.
     */
    private void updateLocation()
    {
    	if (activity instanceof MainViewActivity)
    	{
    		((MainViewActivity) activity).setUpdateLocation(true);
    	}
        setMode(0);
        mapUpdateFlag = true;
    }

    final void applySatelliteMode()
    {
        if (layerStates[0])
            tileMapView.setSatelliteMap(true);
        else
            tileMapView.setSatelliteMap(false);
    }

    /**
     * In follow mode or with no selected pin it only makes the zoom listener's bubbles visible.
     * With a selected pin it first centers the map on that pin.
     */
    private void zoomIn()
    {
        if (mapMode.getMode() == FOLLOW_MODE
                || tileMapView.getRenderer().getSelectedOverlayItem() == null)
        {
            zoomListener.setBubblesVisible(true);
        }
        else
        {
            if (tileMapView.getRenderer().getSelectedOverlayItem() != null)
            {
                GeoPoint center = new GeoPoint(tileMapView.getRenderer()
                        .getSelectedOverlayItem().getPlace().getLocation());
                tileMapView.getRenderer().centerOnPoint(center);
                zoomListener.setBubblesVisible(true);
            }
        }
    }

    /**
     * The same as zoomIn, but with bubbles set to hidden.
     */
    private void zoomOut()
    {
        if (mapMode.getMode() == FOLLOW_MODE
                || tileMapView.getRenderer().getSelectedOverlayItem() == null)
        {
            zoomListener.setBubblesVisible(false);
        }
        else
        {
            if (tileMapView.getRenderer().getSelectedOverlayItem() != null)
            {
                GeoPoint center = new GeoPoint(tileMapView.getRenderer()
                        .getSelectedOverlayItem().getPlace().getLocation());
                tileMapView.getRenderer().centerOnPoint(center);
                zoomListener.setBubblesVisible(false);
            }
        }
    }

    /**
     * Opens the result list for the current style. getCacheIndex first writes the selected pin
     * back into the cache entry so the list opens at the same item. Styles other than 0, 1, 2, 3
     * and 12 do nothing, and every branch assumes the cache entry exists.
     */
    private void openPoiList()
    {
        if (searchDetailType == 2)
        {
            UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(getCacheIndex());
            UiEngine.getInstance().dispatch(8020,
                    new Object[] { Integer.valueOf(cacheKey), Boolean.valueOf(true) }, null);
        }
        else if (searchDetailType == 3)
        {
            UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(getCacheIndex());
            UiEngine.getInstance().dispatch(8023,
                    new Object[] { Integer.valueOf(cacheKey), categoryName, null, Boolean.valueOf(true) }, null);
        }
        else if (searchDetailType == 1)
        {
            UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(getCacheIndex());
            UiEngine.getInstance().dispatch(8014,
                    new Object[] { Integer.valueOf(cacheKey), Boolean.valueOf(true) }, null);
        }
        else if (searchDetailType == 0)
        {
            UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(getCacheIndex());
            SearchInformation searchInfo = UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getSearchInformation();
            boolean bIsSortedByDistance = true;
            Object[] data;

            // check if the list is sorted by distance.
            try
            {
                bIsSortedByDistance = activity.getIntent().getExtras().
                        getBoolean("SORTED_BY_DISTANCE", AppStateHolder.showHints);
            }
            catch (Exception e) {}

            // The spelling suggestion and the true flag are passed only when the feature check
            // passes and the category is not the one name excluded here; otherwise both slots are
            // null.
            if (Utilities.isFeatureEnabled(activity) && !categoryName.equalsIgnoreCase("Verizon Wireless Stores"))
            {
                SpellingSuggestion ss = searchInfo.getSpellingSuggesion();
                data = new Object[] { cacheKey, new Boolean(true), ss, categoryName, bIsSortedByDistance, true };
            }
            else
            {
                data = new Object[] { cacheKey, null, null, categoryName, bIsSortedByDistance, true };
            }
            UiEngine.getInstance().dispatch(8011, data, null);
        }
        else if (searchDetailType == 12)
        {
            UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(getCacheIndex());
            SearchInformation searchInfo = UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getSearchInformation();
            Object[] data;
            if (Utilities.isFeatureEnabled(activity) && !categoryName.equalsIgnoreCase("Verizon Wireless Stores"))
            {
                SpellingSuggestion ss = searchInfo.getSpellingSuggesion();
                data = new Object[] { cacheKey, new Boolean(true), ss, categoryName, false, true };
            }
            else
            {
                data = new Object[] { cacheKey, null, null, categoryName, false, true };
            }
            UiEngine.getInstance().dispatch(8066, data, null);
        }
    }

    /**
     * Pauses the map mode and selects the next pin. selectedIndex is zero-based and lastIndex
     * one-based, so selectedIndex + 1 == lastIndex means the last pin of the page: with page 1..10
     * and selectedIndex 9, the next page is loaded instead.
     */
    private void showNextPoi()
    {
        mapMode.onPause();

        if (selectedIndex + 1 == lastIndex)
        {
            showNextPage();
        }
        else
        {
            MapOverlayItem fcmp = tileMapView.getRenderer().findOverlayItem(
                    selectedIndex + 1, false);
            if (fcmp != null)
            {
                selectPoiOnMap(selectedIndex + 1, fcmp);
            }
        }
    }

    /**
     * Style 3 pages within the cache it already holds, and every other style goes through
     * loadMoreResults, which may download.
     */
    final void showNextPage()
    {
        if (searchDetailType == 3)
        {
            selectCachePage(lastIndex);
        }
        else
        {
            loadMoreResults();
        }
    }

    /**
     * selectedIndex + 1 == startIndex means the first pin of the page: with page 11..20 and
     * selectedIndex 10, item 9 is selected and the previous page is redrawn around it. Otherwise
     * the previous overlay item on this page is selected.
     */
    private void showPreviousPoi()
    {
        mapMode.onPause();
        if (selectedIndex + 1 == startIndex)
        {
            restartFlag = true;
            selectCacheItem(selectedIndex - 1, searchDetailType);
        }
        else
        {
            MapOverlayItem fcmp = tileMapView.getRenderer().findOverlayItem(
                    selectedIndex - 1, false);
            if (fcmp != null)
            {
                selectPoiOnMap(selectedIndex - 1, fcmp);
            }
        }
    }

    /**
     * Closes both progress dialogs and reports lastError. Code 4299 goes only to the feature
     * helper. Code 4277 goes to the feature helper when the "GCAP" feature is enabled, and to the
     * notice dialog otherwise.
     */
    final void handleError()
    {
        dismissDialog(3);
        dismissDialog(5);
        if (lastError != null)
        {
            int errorCode = lastError.getErrorCode();
            String errorMsg = ErrorMessages.getErrorMessage(lastError);
            if (4299 == errorCode)
            {
                // Open purchase manager
                UiEngine.getInstance().getGjHelper().handleFeatureError(
                        activity, errorMsg, lastError);
                return;
            }
            if (4277 == errorCode)
            {
                if (UiEngine.getInstance()
                        .getGjHelper().isFeatureEnabled("GCAP"))
                {
                    UiEngine.getInstance()
                            .getGjHelper()
                            .handleFeatureError(activity, errorMsg,
                                    lastError);
                }
                else
                    showDialogSafely(4);
            }
        }
        showDialogSafely(4);
    }

    /**
     * With no selected pin, a focus location opens its place options, keeping the
     * TrafficIncidentPlace type when the selected place is an incident. Without a focus location
     * the find screen opens with from_map set. A selected pin opens options for its own place.
     */
    private void openLocationOrFind()
    {
        if (tileMapView.getRenderer().getSelectedOverlayItem() == null)
        {
            if (tileMapView.getRenderer().getFocusLocation() != null)
            {
                Place p;
                if (tileMapView.getRenderer().getSelectedPlace() instanceof TrafficIncidentPlace)
                {
                    p = new TrafficIncidentPlace();
                }
                else
                {
                    p = new Place();
                }
                p.setLocation(tileMapView.getRenderer().getFocusLocation());
                AppNavigator.showPlaceOptions(activity, p, true);
            }
            else
            {
                Intent intent = new Intent(activity, FindMainView.class);
                intent.putExtra("from_map", true);
                activity.startActivity(intent);
            }
        }
        else
        {
            AppNavigator.showPlaceOptions(activity,
                tileMapView.getRenderer().getSelectedOverlayItem().getPlace(), true);
        }
    }

    /**
     * Registers the purchased feature names under the "LOCSRCH" key.
     */
    final void trackLocationSearch()
    {
        AtlasSessionState.registerParams("LOCSRCH", (String[]) UiEngine.getInstance().getGjHelper().getPurchasedFeatures().toArray(new String[0]));
    }

    final String getFindingLocationText()
    {
        return activity.getString(R.string.IDS_FINDING_YOUR_LOCATION)
                + activity.getString(R.string.IDS_ELLIPSIS);
    }

    private void saveSearchState()
    {
        savedRequestType = requestType;
        savedPanning = tileMapView.isModeSearchPanning();
    }

    final void restoreSearchState()
    {
        requestType = savedRequestType;
        tileMapView.setModeSearchPanning(savedPanning);
    }

    // Zoom level at which the uncertainty circle fits into the map.
    int zoomForRadius(double r)
    {
        // Integer.parseInt throws NumberFormatException if either client config property is not a
        // number.
        int width = Integer.parseInt(UiEngine.getInstance().getClientConfig().getProperty(28));
        int height = Integer.parseInt(UiEngine.getInstance().getClientConfig().getProperty(29));
        int boundary = width < height ? width : height;
        int powTest = 1;
        int level = 17;

        while (!((r * 2 / powTest) < boundary))
        {
            if (level > 3)
            {
                powTest = powTest << 1;
                level = level - 1;
            }
            else
            {
                break;
            }
        }
        return level;
    }

    // Sets the request's search type and returns the command that performs it.
    private int requestCodeFor(EventSearchRequest request, int poiStyle)
    {
        int requestCode = 8063;
        switch (poiStyle)
        {
            case 0:
                request.setType((byte) 0);
                requestCode = 8004;
                break;

            case 1:
                request.setType((byte) 1);
                requestCode = 8002;
                break;

            case 2:
            {
                // For movies, the name, star rating and level stored as attributes on the cache
                // entry become ad pairs of the request. The rating is stored as an Integer and
                // sent as its decimal string.
                SearchResultPager info = UiEngine.getInstance()
                        .getGaHelper().getEntry(cacheKey);
                if (info != null)
                {
                    MovieSearchParameters mrq = (MovieSearchParameters) request.getParameters();
                    mrq.addAdPair(new Pair("MOVIE_NAME", (String) info
                            .getAttribute("MOVIE_NAME")));
                    mrq.addAdPair(new Pair("MOVIE_RATING_STAR", Integer
                            .toString(((Integer) info
                                    .getAttribute("MOVIE_RATING_STAR")).intValue())));
                    mrq.addAdPair(new Pair("MOVIE_LEVEL", (String) info
                            .getAttribute("MOVIE_LEVEL")));
                    request.setType((byte) 4);
                    requestCode = 8032;
                }
                break;
            }

            case 3:
                request.setType((byte) 3);
                requestCode = 8006;
                break;

            case 5:
                request.setType((byte) 5);
                requestCode = 8003;
                break;

            case 12:
                request.setType((byte) 34);
                ((SearchRequest2) request).setSearchSource((byte) 11);
                break;

            default:
                throw new IllegalArgumentException("Illigal poiStyle");
        }
        return requestCode;
    }

    /**
     * Keeps the new callback in mapCallback, so the next requestLocation can pass the previous one
     * with command 8037 before replacing it.
     */
    private StatusCallback createLocationCallback(
            MapLocation loc, boolean centerTrafficIncident)
    {
        mapCallback = new GpsResultCallback(this, centerTrafficIncident, loc);
        return mapCallback;
    }

    /**
     * Premium POIs use their own icon bytes, or a bundled drawable when they have none, get an
     * anchor of 10 x 33 dp and always get AddPoiOnMapCallback. Other POIs get the plain pin, and a
     * listener only when PoiActionHelper finds a cookie on them.
     */
    private BitmapMarker createMarker(POI poi, Intent searchResultIntent, int order)
    {
        BitmapMarker mk;
        if (Utilities.isPremiumPoi(poi))
        {
            byte[] iconData = poi.getEnhancedData().getPremiumIcon();
            if (iconData == null)
            {
                int resId = Utilities.isFeatureEnabled(activity) ? R.drawable.yp : R.drawable.pin_premium;
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), resId);
                mk = new BitmapMarker(false, poi.getPlace(), bm, bm, 0, searchResultIntent, order);
            }
            else
            {
                mk = new BitmapMarker(false, poi.getPlace(), iconData, 0, searchResultIntent,
                        order);
            }
            mk.setAnchor(Utilities.dpToPx(activity, 10), 
                    Utilities.dpToPx(activity, 33));
            mk.setListener(new AddPoiOnMapCallback(this, poi));
        }
        else
        {
            mk = createPlaceMarker(poi.getPlace(), searchResultIntent, order);
        
            if (PoiActionHelper.hasCookie(poi))
            {
                mk.setListener(new AddPoiToMapCallback(this, poi));
            }
        }
        return mk;
    }

    /**
     * A location of type 5 is built with 1 as the marker's fifth argument instead of 0. Both cases
     * use the normal pin bitmap and the same anchor as premium pins.
     */
    private BitmapMarker createPlaceMarker(Place place, Intent searchResultIntent, int order)
    {
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pin_normal);
        BitmapMarker mk;

        if (place.getLocation().getType() == 5)
        {
            mk = new BitmapMarker(false, place, bm, bm, 1, searchResultIntent, order);
        }
        else
            mk = new BitmapMarker(false, place, bm, bm, 0, searchResultIntent, order);

        mk.setAnchor(Utilities.dpToPx(activity, 10),
                Utilities.dpToPx(activity, 33));

        return mk;
    }

    /**
     * Moves the cache entry's position and redraws that page. An index at or beyond the cache size
     * changes nothing, but selectingItem stays set.
     */
    private void selectCacheItem(int requestIndex, int type)
    {
        selectingItem = true;
        SearchResultPager cacheInfo = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
        if (requestIndex < cacheInfo.getResultCache().size())
        {
            cacheInfo.setCurrentPosition(requestIndex);
            showCacheItems(cacheInfo, type);
        }
    }

    /**
     * Action 0 opens place options for the location, 1 and 3 start the "LOCSRCH" feature in modes
     * 0 and 2 for the location's country, and 2 opens place detail. Other values are ignored.
     */
    void handleLocationAction(int action, LocationRequest r, PurchaseHandler purchaseHandler)
    {
        if (action == 0)
        {
            AppNavigator.showPlaceOptions(
                    activity, new Place("", r.getLocation()), true);
        }
        else if (action == 1)
        {
            FeatureManager.getInstance().startFeatureSimple(
                    0, "LOCSRCH", purchaseHandler, r
                            .getLocation().getCountry());
        }
        else if (action == 3)
        {
            FeatureManager.getInstance().startFeatureSimple(
                    2, "LOCSRCH", purchaseHandler, r.getLocation()
                            .getCountry());
        }
        else if (action == 2)
        {
            AppNavigator.showPlaceDetail((Context) activity, new Place("", r
                    .getLocation()));
        }
    }

    /**
     * Sets cancelPending first, so that a back press during the lookup is cancelled with command
     * 109. With both layers off it does not dispatch: it posts a connection error as message 11
     * and, if a search was pending, puts the saved search state back.
     */
    private void requestNearby(int searchType, PurchaseHandler purchaseHandler)
    {
        cancelPending = true;
        GeoPoint centerP = tileMapView.getCenter();
        
        if (!hasAnyLayerEnabled())
        {
            lastError = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
            handler.sendMessage(Message.obtain(handler, 11, lastError));
            if (requestPending)
                restoreSearchState();
        }
        else
        {
            // The lookup is centered on the map and its callback is also kept in searchCallback
            // for cancellation.
            UiEngine.getInstance().dispatch(8001,
                    new Object[] { Double.valueOf(centerP.toNbLocation().getLatitude()),
                            Double.valueOf(centerP.toNbLocation().getLongitude()) },
                    searchCallback = new NavigationResultCallback(this, searchType, purchaseHandler));
        }
    }

    /**
     * A pin outside the view is first centered, keeping the current zoom, and then selected. The
     * matching POI in poiList is stored as the pending "map" POI for later actions.
     */
    private void selectPoiOnMap(int itemIndex, MapOverlayItem item)
    {
        com.jalnetec.nb.data.Location loc = item.getPlace().getLocation();
        if (tileMapView.getRenderer().isLocationOutsideView(loc))
        {
            Logger.debug("tilemap", "beyond boundary");
            tileMapView.getRenderer().centerOnLatLon(loc.getLatitude(),
                    loc.getLongitude(), tileMapView.getRenderer().getZoomLevel());
            tileMapView.getRenderer().findOverlayItem(itemIndex, true);
        }
        else
            tileMapView.getRenderer().findOverlayItem(itemIndex, true);

        for (POI p : poiList)
        {
            if (p.getPlace().equals(item.getPlace()))
            {
                PoiActionHelper.storePendingPoi(p, "map");
                break;
            }
        }
    }

    /**
     * Starts a search only when none is pending. Type 3 is refused for styles 4, 5, 8, 9, 10 and
     * 11, when hasPoisOutsideView returns true, when there is no cache entry, for search source
     * 13, and for sources 11 and 12 in single mode.
     */
    private void startSearchRequest(View button, int searchType)
    {
        SearchResultPager cachedInfo = UiEngine.getInstance()
                .getGaHelper().getEntry(cacheKey);
        if (!requestPending)
        {
            boolean canSearch = true;
            if (searchType == 3)
            {
                if (searchDetailType == 5 || searchDetailType == 4 || searchDetailType == 9
                        || searchDetailType == 10 || searchDetailType == 11 || searchDetailType == 8
                        || hasPoisOutsideView() || cachedInfo == null)
                {
                    canSearch = false;
                }
                else
                {
                    SearchParameters sp = cachedInfo.getSearchParameters();
                    if (sp.getSearchSource() == 13
                            || (sp.getSearchSource() == 11 || sp.getSearchSource() == 12) && showSinglePoi)
                    {
                        canSearch = false;
                    }
                }
            }
            if (canSearch)
            {
                requestPending = true;

                com.jalnetec.nb.data.Location cur = null;
                requestType = searchType;
                // Set again so that the first draw of the new results runs skipEmptyPois.
                firstCenterPending = true;
                if (tileMapView.getRenderer().getSelectedOverlayItem() != null)
                    cur = tileMapView.getRenderer().getSelectedOverlayItem()
                            .getPlace().getLocation();
                if ("11".equals("5"))
                {
                    sendSearchRequest(button, cur);
                    return;
                }
                // A selected pin's location becomes the search center. Without one, a nearby
                // lookup runs first and PostLayoutTask receives the pressed button.
                if (cur != null)
                {
                    sendSearchRequest(button, cur);
                    return;
                }
                requestNearby(searchType, new PostLayoutTask(this, button));
                return;
            }
        }
        // Reached when nothing was dispatched. The list button is enabled again unless a search is
        // still pending and no page load is running.
        if (!requestPending || loadingMore)
        {
            poiListButton.setEnabled(true);
        }
    }

	/**
	 * Builds the request with count 2, centered on the given location or on the map center. Type 3
	 * reuses the cached search parameters and returns without dispatching when the entry is gone.
	 * Otherwise the button's tag is a category code that switches the style to 12 and sets the
	 * category name.
	 */
	void sendSearchRequest(View button,
			com.jalnetec.nb.data.Location cur) {
			previousSearchType = searchDetailType;
			mapMode.onPause();

			SearchRequest2 request = new SearchRequest2();
			request.setUseCurrentGps(mapUpdateFlag);
			request.setCount(2);

			if (cur == null)
			{
			    request.setLatitude(tileMapView.getCenterLatE6() / 1E06);
			    request.setLongitude(tileMapView.getCenterLngE6() / 1E06);
			}
			else
			{
			    request.setLatitude(cur.getLatitude());
			    request.setLongitude(cur.getLongitude());
			}
			if (requestType == 3)
			{
			    if (UiEngine.getInstance().getGaHelper().getEntry(cacheKey) == null)
			        return;

			    SearchParameters sp = UiEngine.getInstance()
			            .getGaHelper().getEntry(cacheKey).getSearchParameters();
			    request.setParameters(sp);
			    if (searchDetailType == 12)
			    {
			        request.setFilter(sp.getSearchFilter());
			    }
			}
			else if (button != null && button.getTag() != null)
			{
			    Logger.info(this, "current select tag is:"
			            + button.getTag().toString());
			    searchDetailType = 12;
			    request.setName((String) button.getTag());
			    Category2 category = UiEngine.getInstance()
			            .getEpHelper().getCategoryByCode(request.getName());
			    if (category != null)
			    	categoryName = category.getName();
			    request.setKeyWord("");
			}
			dispatchRequest(request);
	}

    /**
     * Style 3 is dispatched with two extra boolean arguments, and every other style with the
     * request alone. Both use resultCallback.
     */
    private void dispatchRequest(EventSearchRequest request)
    {
        int requestCode = requestCodeFor(request, searchDetailType);
        if (3 == searchDetailType)
        {
            UiEngine
                    .initialize(activity)
                    .dispatch(
                            requestCode,
                            new Object[] {
                                    request, Boolean.valueOf(true),
                                    Boolean.valueOf(false) },
                            resultCallback);
        }
        else
            UiEngine
                    .initialize(activity)
                    .dispatch(
                            requestCode,
                            new Object[] { request },
                            resultCallback);
    }

    /**
     * Shows the suggestion bar in place of the title when the search returned a non-empty
     * suggested name, and adds the no-results label when the cache is empty. Missing search
     * information or a missing suggestion leaves the view as it is.
     */
    private void showSpellingSuggestion(SearchResultPager cacheInfo)
    {
        SearchInformation info = cacheInfo.getSearchInformation();
        if (info == null)
        {
            return; // nothing to do
        }

        SpellingSuggestion spellingSuggestion = info.getSpellingSuggesion();
        if (spellingSuggestion == null)
        {
            return; // nothing to do
        }

        String nameStr = spellingSuggestion.getSuggestionName();
        if (!StringUtil.stringEmpty(nameStr))
        {
            suggestionText.setText(nameStr);
            suggestionLayout.setVisibility(View.VISIBLE);
            titleViewContainer.setVisibility(View.GONE);
            if (cacheInfo.getResultCache().isEmpty())
            {
                noResultsView.setVisibility(View.VISIBLE);
            }
        }
    }  

    /**
     * Redraws one page of the cache on the map. It takes the page bounds, lets skipEmptyPois
     * adjust the position on a first draw, then rebuilds poiList and the overlays from the
     * zero-based indices startIndex-1 through lastIndex-1. The way each entry is cast depends on
     * poiStyle.
     */
    void showCacheItems(SearchResultPager cacheInfo, int poiStyle)
	{
        lastIndex = cacheInfo.getPageBoundsAdjusted()[1];
        startIndex = cacheInfo.getPageBoundsAdjusted()[0];
        itemCount = lastIndex - startIndex + 1;

        if (!restartFlag)
        {
            cacheInfo.setCurrentPosition(startIndex - 1);
            restartFlag = false;
        }
        pageOffset = startIndex - 1;

        // Cache keys are zero-based Integers, so the entries for page 11..20 are at keys 10
        // through 19.
        Hashtable<Integer, Object> cachePois = cacheInfo.getResultCache();

        skipEmptyPois(cacheInfo);

        if (poiList != null)
            poiList.clear();
        else
            poiList = new ArrayList<POI>();

        tileMapView.getRenderer().clearOverlays();
        switch (poiStyle)
        {
            case 0:
                // pageOffset is startIndex - 1 and itemCount + pageOffset - 1 is lastIndex - 1, so
                // the inner test covers the same range as the loop.
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        POI poiClone = (POI) cachePois.get(i);
                        poiList.add(poiClone);
                        // Each pin carries a copy of the activity's extras plus the style, cache
                        // key, raw index and category, so that tapping it can reopen the matching
                        // result.
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("KEY_OF_CACHE", cacheKey);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createMarker(poiClone,
                                searchResultIntent, i);

                        // The marker at the cache's current position is marked selected. In single
                        // mode the list and the overlays are reduced to that one item, and the
                        // break ends the page early.
                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(poiClone);
                                tileMapView.getRenderer().clearOverlays();
                                // In single mode the selected marker is the only one handed to the
                                // renderer, because the overlays were cleared just before.
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Fuel results are pinned at their fuel place with the plain marker.
            case 1:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        FuelPOI poiClone = (FuelPOI) cachePois.get(i);
                        poiList.add(poiClone);
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("KEY_OF_CACHE", cacheKey);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createPlaceMarker(poiClone
                                .getFuelPlace(), searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(poiClone);
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Event results carry no KEY_OF_CACHE extra in their pin intent.
            case 2:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        EventPOI poiClone = (EventPOI) cachePois.get(i);
                        poiList.add(poiClone);
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createPlaceMarker(poiClone
                                .getEventPlace(), searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(poiClone);
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Style 3 cache entries are SearchResultItem objects, converted here into EventPOI
            // objects from their event place and distance.
            case 3:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        SearchResultItem resultItem = (SearchResultItem) cachePois
                                .get(i);
                        EventPOI poiClone = new EventPOI(resultItem.eventPlace, resultItem.distance);
                        poiList.add(poiClone);
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);
                        BitmapMarker tMarker = createPlaceMarker(poiClone
                                .getEventPlace(), searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(poiClone);
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            case 4:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        Object obj = cachePois.get(i);
                        // cached entry is a location or the id of a stored (airport) location
                        com.jalnetec.nb.data.Location location = obj instanceof com.jalnetec.nb.data.Location
                                ? (com.jalnetec.nb.data.Location) obj
                                : UiEngine.getInstance().getChHelper()
                                        .getAirportStore()
                                        .findById(((Integer) cachePois.get(Integer.valueOf(i))).intValue());

                        Place place = new Place("", location);
                        poiList.add(new POI(place, 0.0));
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createPlaceMarker(place,
                                searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(new POI(place, 0.0));
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // When the intent names a contact, the pin label is the contact name, or the IDS_NA
            // string when the name is empty, followed by a comma and the formatted location.
            case 5:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        com.jalnetec.nb.data.Location location = (com.jalnetec.nb.data.Location) cachePois
                                .get(i);
                        String label = "";
                        if (activity.getIntent().getIntExtra("contact_person_id", -1) != -1)
                        {
                            String contactName = activity.getIntent().getStringExtra("contact_person_name");
                            if (contactName == null
                                    || contactName.equalsIgnoreCase(""))
                            {
                                contactName = activity.getResources().getString(R.string.IDS_NA);
                            }
                            label = contactName
                                    + ", "
                                    + Utilities.formatLocationLines(
                                            location, true);
                        }
                        Place place = new Place(label, location);
                        poiList.add(new POI(place, 0.0));
                        Intent searchResultIntent = new Intent();
                        searchResultIntent
                                .putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("map_list_raw_index", i);

                        BitmapMarker tMarker = createPlaceMarker(place,
                                searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(new POI(place, 0.0));
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Pin intents of this style are forced to SEARCH_DETAIL_TYPE 10 and handle type 1, and
            // they carry the intent's "type" extra.
            case 8:
                typeExtra = activity.getIntent().getIntExtra("type", 0);
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        Place place = (Place) cachePois.get(i);
                        int count = 0;
                        // make addresses of places at the same location distinct
                        for (int j = 0; j < poiList.size(); j++)
                        {
                            // The padding is written into the cached Place itself. A place equal
                            // to the first listed place gets one trailing space and one equal to
                            // the second gets two, so a place matching both ends with three.
                            count++;
                            if (poiList
                                    .get(j)
                                    .getPlace()
                                    .getLocation()
                                    .equals(place.getLocation()))
                            {
                                for (int k = 0; k < count; k++)
                                {
                                    place.getLocation().setAddress(
                                            place.getLocation()
                                                    .getAddress()
                                                    + " ");
                                }
                            }
                        }
                        poiList.add(new POI(place, 0.0));
                        Intent searchResultIntent = new Intent();
                        searchResultIntent
                                .putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE", 10);
                        searchResultIntent.putExtra("type", typeExtra);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("map_poi_handle_type", 1);

                        BitmapMarker tMarker = createPlaceMarker(place,
                                searchResultIntent, i);
                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(new POI(place, 0.0));
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            case 9:
            case 10:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        Place place = (Place) cachePois.get(i);
                        poiList.add(new POI(place, 0.0));
                        Intent searchResultIntent = new Intent();
                        searchResultIntent
                                .putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createPlaceMarker(place,
                                searchResultIntent, i);
                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(new POI(place, 0.0));
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Incidents use TrafficIncidentMarker. In single mode the list keeps a plain POI built
            // from the road name and location rather than the incident POI.
            case 11:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        TrafficIncidentPOI tInContent = (TrafficIncidentPOI) cachePois
                                .get(i);
                        Place place = new Place(tInContent
                                .getTrafficIncidentPlace().getRoad(),
                                tInContent.getTrafficIncidentPlace()
                                        .getLocation());
                        poiList.add(tInContent);
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("map_poi_handle_type", 5);
                        searchResultIntent.putExtra("map_list_raw_index", i);

                        BitmapMarker tMarker = new TrafficIncidentMarker(
                                tInContent.getTrafficIncidentPlace(),
                                searchResultIntent);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(new POI(place, 0.0));
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Each style 12 result also reports an enhanced-POI "map" action as it is pinned.
            case 12:
                for (int i = startIndex - 1; i < lastIndex; i++)
                {
                    if (i >= pageOffset && i <= itemCount + pageOffset - 1)
                    {
                        POI poiClone = (POI) cachePois.get(i);
                        poiList.add(poiClone);
                        PoiActionHelper.sendEnhancedPoiAction("map", poiClone);
                        Intent searchResultIntent = new Intent();
                        searchResultIntent.putExtras(activity.getIntent());
                        searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                                searchDetailType);
                        searchResultIntent.putExtra("KEY_OF_CACHE", cacheKey);
                        searchResultIntent.putExtra("map_list_raw_index", i);
                        searchResultIntent.putExtra("category_name",
                                categoryName);

                        BitmapMarker tMarker = createMarker(poiClone,
                                searchResultIntent, i);

                        if (cacheInfo.getCurrentPosition() == i)
                        {
                            tMarker.setSelected(true);
                            if (showSinglePoi)
                            {
                                poiList.clear();
                                poiList.add(poiClone);
                                tileMapView.getRenderer().clearOverlays();
                                tileMapView.getRenderer().removeOverlayItem(tMarker);
                                break;
                            }
                        }
                        tileMapView.getRenderer().removeOverlayItem(tMarker);
                    }
                }
                break;

            // Other styles leave the overlays and poiList empty.
            default:
                break;
        }

        // On the first draw the code shows any spelling suggestion, zooms to fit all pins and,
        // when the intent asks for traffic and satellite is off, turns traffic on and saves that
        // choice.
        if (firstLoad)
        {
            showSpellingSuggestion(cacheInfo);
            runWhenMeasured();
            if (activity.getIntent()
                    .getBooleanExtra("map_show_traffic", false)
                    && !tileMapView.isSatelliteEnabled())
            {
                tileMapView.getRenderer().setTrafficEnabled(true);
                AppSettings.getInstance(activity).setMapTileOptions(
                        AppSettings.getInstance(activity).isMapTileTypeSet(),
                        true);
            }
            firstLoad = false;
        }
        else
        {
            Logger.debug("tilemap", "first=" + startIndex + ",highlight="
                    + cacheInfo.getCurrentPosition());
            // On later draws the map centers on the current item at the same zoom. A position
            // outside the page falls back to the first item: for page 11..20, position 25 becomes
            // index 0 and position 14 becomes index 4.
            int theIndex = cacheInfo.getCurrentPosition();
            if (theIndex < startIndex - 1 || theIndex > lastIndex - 1)
                theIndex = startIndex - 1;
            
            int index = theIndex + 1 - startIndex;
            if (poiList.size() == 1)
                tileMapView.getRenderer().centerOnLatLon(
                        poiList.get(0).getPlace().getLocation()
                                .getLatitude(),
                        poiList.get(0).getPlace().getLocation()
                                .getLongitude(),
                        tileMapView.getRenderer().getZoomLevel());
            else if (index < poiList.size() && index >= 0)
                tileMapView.getRenderer().centerOnLatLon(
                        poiList.get(index).getPlace().getLocation()
                                .getLatitude(),
                        poiList.get(index).getPlace().getLocation()
                                .getLongitude(),
                        tileMapView.getRenderer().getZoomLevel());
            else
            {
                Logger.error(this,
                        "invalid index of poi list or poilist is empty!");
            }
        }
        // Message 5 tells the handler that a page requested by paging or selection is now drawn.
        if (loadingMore || selectingItem)
        {
            handler.sendEmptyMessage(5);
        }

        // The current cache entry, if it is a POI, becomes the pending "map" POI for menu actions.
        if (cacheInfo.getResultCache().get(cacheInfo.getCurrentPosition()) instanceof POI)
            PoiActionHelper.storePendingPoi(
                    (POI) cacheInfo.getResultCache().get(Integer.valueOf(cacheInfo.getCurrentPosition())),
                    "map");
    }

    /**
     * The GPS hint and the traffic hint share the same space, and the GPS hint wins: the traffic
     * text is made visible only while the GPS text is empty. If either view is missing from the
     * layout, nothing changes.
     */
    void updateGpsHint(HintType target)
    {
        TextView signal = (TextView) activity.findViewById(R.id.map_hint_traffic);
        TextView gps = (TextView) activity.findViewById(R.id.map_hint_gps);
        if (signal == null || gps == null)
            return;
        switch (target)
        {
        case clear_gps_hint:
            if (!gps.getText().equals(""))
            {
                gps.setText("");
                gps.setVisibility(View.GONE);
            }
            if (!signal.getText().equals(""))
                signal.setVisibility(View.VISIBLE);
            break;

        case getting_gps:
            gps.setVisibility(View.VISIBLE);
            gps.setText(activity.getString(R.string.IDS_FINDING_YOUR_LOCATION)
                    + activity.getString(R.string.IDS_ELLIPSIS));
            signal.setVisibility(View.GONE);
            break;

        case no_traffic:
            // The no-traffic text is set only when no traffic hint is showing and the traffic
            // layer is on.
            if (signal.getText().equals("") && layerStates[1])
            {
                signal.setText(R.string.IDS_NO_TRAFFIC_INFO);
                if (gps.getText().equals(""))
                    signal.setVisibility(View.VISIBLE);
            }
            break;

        case in4traffic:
            signal.setText(R.string.IDS_ZOOM_IN_FOR_TRAFFIC);
            if (gps.getText().equals(""))
                signal.setVisibility(View.VISIBLE);
            break;

        case out4traffic:
            signal.setText(R.string.IDS_ZOOM_OUT_FOR_TRAFFIC);
            if (gps.getText().equals(""))
                signal.setVisibility(View.VISIBLE);
            break;

        case clear_traffic_hint:
            if (!signal.getText().equals(""))
            {
                signal.setText("");
                signal.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Runs the suggested spelling as a new search through command 8055, with results going to
     * PoiSearchCallbackB.
     */
    private void searchSuggestion(String suggestion)
    {
        UiEngine.getInstance().dispatch(
                8055,
                new Object[] { suggestion },
                new PoiSearchCallbackB(this));
    }

    /**
     * Uses LocationHelper's last fix, or the engine's last location if there is none. With
     * realTime set, only a GPS fix is accepted. An accepted location is posted as message 2 and
     * then sent out for a lookup.
     */
    void setCurrentLocation(boolean centerTrafficIncident, boolean realTime)
    {
        Logger.info(this, "setCurrentLocation");
        MapLocation loc = locationHelper.getLastLocation();
        if (loc == null)
        {
            Location loc1 = UiEngine.initialize(activity).getLocationHelper()
                    .getLastLocation();

            if (loc1 != null)
                loc = new MapLocation(loc1);
        }

        if (loc != null && (!realTime || loc.isGpsFix()))
        {
            locationAvailable = true;

            Message msg = Message.obtain(handler);
            msg.what = 2;
            msg.obj = loc;
            handler.sendMessage(msg);

            requestLocation(loc, centerTrafficIncident);
        }
        else
            locationAvailable = false;
    }

    /**
     * The limit is the location helper's accuracy threshold for "followmemap". Uncertainty above
     * it counts as too high, and a value equal to it does not.
     */
    boolean isUncertaintyTooHigh(GPSPositionData gd)
    {
        return gd.getUncertaintyMag() > UiEngine.getInstance().getLocationHelper().getAccuracyThreshold(
                "followmemap");
    }

    /**
     * Posts ModeRefreshRunnable only while the screen is resumed and the user is waiting for more
     * results.
     */
    final void notifyViewCacheChanged()
    {
        if (isViewCacheRequested())
        {
            Logger.info(this, "notifyViewCacheChanged: bRequestToShow ="
                    + requestToShow);
            if (requestToShow)
            {
                handler.post(new ModeRefreshRunnable(this));
            }
        }
    }

    /**
     * requestNearby refuses to search when this returns false, that is, when both the satellite
     * and the traffic flags are off.
     */
    private boolean hasAnyLayerEnabled()
    {
        boolean hasLayerEnabled = false;
        boolean[] layers = layerStates;
        for (boolean enabled : layers)
        {
            if (enabled)
            {
                hasLayerEnabled = true;
                break;
            }
        }
        return hasLayerEnabled;
    }

    /**
     * The goto and layers buttons are 60 dp wide in portrait and 104 dp otherwise, each with its
     * own toolbar background. A null configuration changes nothing.
     */
    private void updateToolbarWidth(Configuration config)
    {
        if(config != null)
        {
        	RelativeLayout.LayoutParams gotoParams = (RelativeLayout.LayoutParams)
					activity.findViewById(R.id.btn_goto).getLayoutParams();
        	RelativeLayout.LayoutParams layersParams = (RelativeLayout.LayoutParams)
					activity.findViewById(R.id.btn_layers).getLayoutParams();
        	View mapToolbarBgLayout = activity.findViewById(R.id.maptoolbar_bg_layout);
        	if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
        	{
        		gotoParams.width = Utilities.dpToPx(activity, 60);
        		layersParams.width = Utilities.dpToPx(activity, 60);
        		mapToolbarBgLayout.setBackgroundResource(R.drawable.maptoolbar_bg);
        	}
        	else
        	{
        		gotoParams.width = Utilities.dpToPx(activity, 104);
        		layersParams.width = Utilities.dpToPx(activity, 104);
        		mapToolbarBgLayout.setBackgroundResource(R.drawable.maptoolbar_bg_landscape);
        	}
        }
    }

    // Moves the current index past leading premium POIs on first display.
   private void skipEmptyPois(SearchResultPager cacheInfo)
    {
        // Runs once for each setting of firstCenterPending. It scans from the current position to
        // the last item of the page and stops at the first non-premium POI. Example: if indices 0
        // and 1 are premium and 2 is not, the position becomes 2. A non-POI entry, or a page of
        // only premium POIs, leaves the position unchanged.
        if (firstCenterPending)
        {
            firstCenterPending = false;
            Hashtable<Integer, Object> cachePois = cacheInfo.getResultCache();

            int i = cacheInfo.getCurrentPosition();
            int end = cacheInfo.getPageBoundsAdjusted()[1];

            while (i < end)
            {
                if (cachePois.get(i) instanceof POI)
                {
                    if (!Utilities.isPremiumPoi((POI) cachePois
                            .get(Integer.valueOf(i))))
                    {
                        cacheInfo.setCurrentPosition(i);
                        return;
                    }
                    i++;
                }
                else
                    break;
            }
        }
        return;
    }

    /**
     * The previous mapCallback is passed with command 8037 before the new lookup at the location
     * replaces it.
     */
    private void requestLocation(MapLocation loc,
            boolean centerTrafficIncident)
    {
        UiEngine.getInstance().dispatch(8037, null, mapCallback);
        UiEngine.getInstance().dispatch(8001,
                new Object[] { Double.valueOf(loc.getLatitude()),
                        Double.valueOf(loc.getLongitude()) },
                createLocationCallback(loc, centerTrafficIncident));
    }

    /**
     * Lays the toolbar out again shifted by delta pixels, with no animation; a positive delta
     * moves it down.
     */
    void offsetToolbar(int delta)
    {
        toolbarLayout.layout(toolbarLayout.getLeft(), 
                    toolbarLayout.getTop() + delta,  
                    toolbarLayout.getRight(), 
                    toolbarLayout.getBottom() + delta);  
    }

    private void setResumed(boolean value)
    {
        viewCacheRequested = value;
    }

    /**
     * Shows every entry of the cache, not just one page, as separate pins with single mode off.
     * The loop reads keys 0 up to size - 1. Style 2 copies the ad pairs back into the entry's
     * attributes, a category search also zooms to fit and sets the level, and type 3 takes the
     * selection from the entry.
     */
    void loadCache(int requestCode)
    {
        cacheKey = requestCode;
        SearchResultPager cacheInfo = UiEngine.getInstance()
                .getGaHelper().getEntry(requestCode);
        showSinglePoi = false;
        if (cacheInfo != null)
        {
            lastIndex = cacheInfo.getPageBoundsAdjusted()[1];
            startIndex = cacheInfo.getPageBoundsAdjusted()[0];
            itemCount = lastIndex - startIndex + 1;
            Hashtable<Integer, Object> cachePois = cacheInfo.getResultCache();

            skipEmptyPois(cacheInfo);
            if (poiList != null)
                poiList.clear();
            else
                poiList = new ArrayList<POI>();
            for (int i = 0; i < cachePois.size(); i++)
            {
                POI clone;
                if (3 == searchDetailType)
                {
                    SearchResultItem resultItem = (SearchResultItem) cachePois
                            .get(i);
                    clone = new EventPOI(resultItem.eventPlace, resultItem.distance);
                }
                else
                    clone = (POI) cachePois.get(i);
                poiList.add(clone);
            }
            
            tileMapView.getRenderer().clearOverlays();
            
            int order = 0;
            for (POI p : poiList)
            {
                Intent searchResultIntent = new Intent();
                searchResultIntent.putExtra("map_poi_handle_type", 0);
                // The raw index is the list position shifted by the page start: the third POI with
                // startIndex 11 gets 2 + 11 - 1 = 12.
                searchResultIntent.putExtra("map_list_raw_index", poiList
                        .indexOf(p)
                        + startIndex - 1);
                searchResultIntent.putExtra("category_name", categoryName);
                searchResultIntent.putExtra("KEY_OF_CACHE", cacheKey);
                searchResultIntent.putExtra("SEARCH_DETAIL_TYPE",
                        searchDetailType);
                // POIs with enhanced data get the premium-aware marker, and all others get the
                // plain place marker.
                BitmapMarker tMarker = p.getEnhancedData() != null
                        ? createMarker(p, searchResultIntent, order)
                        : createPlaceMarker(p.getPlace(), searchResultIntent, order);
                tileMapView.getRenderer().removeOverlayItem(tMarker);
                order++;
            }
            if (searchDetailType == 2 && cacheInfo.getSearchParameters().getAdPairs() != null)
            {
                for (int i = 0; i < cacheInfo.getSearchParameters().getAdPairs()
                        .size(); i++)
                {
                    Pair pair = (Pair) cacheInfo.getSearchParameters().getAdPairs()
                            .get(i);
                    if ("MOVIE_RATING_STAR".equals(pair.getKey()))
                    {
                        // The star rating is parsed back to an Integer, because requestCodeFor
                        // casts that attribute to Integer. A non-numeric value throws
                        // NumberFormatException.
                        cacheInfo.setAttribute(pair.getKey(), Integer.valueOf(Integer.parseInt(pair.getValue())));
                    }
                    else
                    {
                        cacheInfo.setAttribute(pair.getKey(), pair.getValue());
                    }
                }
            }
            updateNavigationButtons();
            if (requestType == 1)
            {
                runWhenMeasured();
                int index = cacheInfo.getCurrentPosition();
                tileMapView.post(new SetLevelTask(this, index));
            }
        }

        if (requestType == 3)
        {
            selectedIndex = cacheInfo.getCurrentPosition();
            updateZoomButtons(selectedIndex);
        }
    }

    /**
     * An outstanding nearby lookup is cancelled with command 109, and both flags are cleared.
     * Otherwise a cancel command is chosen by style, and styles other than 0, 1, 2 and 12 only
     * log. The result callback is attached only when isOnPause is true. In every case the saved
     * search state is put back.
     */
    void cancelRequest3(boolean isOnPause)
    {
        int type = 8043;
        RequestCallback request;

        if (cancelPending)
        {
            UiEngine.getInstance().dispatch(109, null, searchCallback);
            poiListButton.setEnabled(true);
            cancelPending = false;
            requestPending = false;
        }
        else
        {
            switch (searchDetailType)
            {
                case 0:
                    request = new SearchCommand();
                    break;

                case 1:
                    request = new FuelRequestData();
                    type = 8039;
                    break;

                case 2:
                    request = new TypedRequest(1008);
                    type = 8042;
                    break;

                case 12:
                    request = new SearchStateRequest();
                    type = 8065;
                    break;
                    
                default:
                    Logger.error(this, "cancelRequest(int type).wrong type.");
                    request = null;
                    break;
            }
            if (request != null)
            {
                UiEngine.initialize(activity).dispatch(type, new Object[] { request },
                        isOnPause ? resultCallback : null);
            }
        }

        restoreSearchState();
    }

    /**
     * Style 3 keeps its whole result set in the cache, so a page inside it only needs message 3
     * and no download. A position past the cache leaves only loadingMore set.
     */
    private void selectCachePage(int position)
    {
        loadingMore = true;
        if (position < UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getResultCache().size())
        {
            Message msgC2 = new Message();
            msgC2.what = 3;
            handler.sendMessage(msgC2);
            searchDetailType = 3;
        }
    }

    /**
     * Runs KeepScreenOnTask on the UI thread, since callers may be on other threads.
     */
    private void runOnUiSetState(boolean isFollowMe)
    {
        activity.runOnUiThread(new KeepScreenOnTask(this, isFollowMe));
    }

    /**
     * Maps a result style to the command that downloads its next page. Styles other than 0, 1, 2,
     * 5 and 12 throw.
     */
    private int mapTypeToRequestCode(int detailType)
    {
        int requestCode;
        switch (detailType)
        {
            case 0:
                requestCode = 8012;
                break;

            case 1:
                requestCode = 8015;
                break;

            case 2:
                requestCode = 8033;
                break;

            case 5:
                requestCode = 8028;
                break;

            case 12:
                requestCode = 8067;
                break;

            default:
                throw new IllegalArgumentException("Illigal poiStyle");
        }
        return requestCode;
    }

    void startLocating(boolean centerTrafficIncident)
    {
        setCurrentLocation(centerTrafficIncident, true);
    }

    /**
     * -999 is the "no incidents" key. Any other key must have a cache entry, since its size is
     * read directly.
     */
    final boolean isCacheEmpty(int key)
    {
        return key == -999 || UiEngine.getInstance().getGaHelper().getEntry(key).getResultCache().size() == 0;
    }

    /**
     * Removing a dialog id that was never created is not an error here, so the
     * IllegalArgumentException is ignored.
     */
    final void dismissDialog(int id)
    {
        try
        {
            activity.removeDialog(id);
        }
        catch (IllegalArgumentException e)
        {
        }
    }

    /**
     * Dialogs open only while the window has focus, except the error notice (id 4), which always
     * opens. A BadTokenException is logged instead of being thrown.
     */
    final void showDialogSafely(int id)
    {
        try
        {
            if (activity.hasWindowFocus() || id == 4)
            {
                activity.showDialog(id);
            }
        }
        catch (WindowManager.BadTokenException e)
        {
            Logger.warn(getClass().getName(), "BadTokenException happened");
        }
    }

    /**
     * Sets the previous and next paging buttons. The last index stays 999 unless the entry is on
     * its last page with nothing fetched and waiting; 25 results then give 24. Position 0 or -1
     * disables previous. The last index, or the page's last item while a requested load is
     * pending, disables next.
     */
    final void updateZoomButtons(int position)
    {
        int lastCacheIndex = 999;
        SearchResultPager cacheInfo = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
        if (cacheInfo != null && cacheInfo.isLastPage() && !cacheInfo.getPageFlags()[0])
        {
            lastCacheIndex = cacheInfo.getResultCache().size() - 1;
        }

        if (position == 0 || position == -1)
        {
            poiPreviousButton.setEnabled(false);
            poiNextButton.setEnabled(true);
        }
        else if (position == lastCacheIndex
                || (requestToShow && position == lastIndex - 1 && requestPending))
        {
            poiNextButton.setEnabled(false);
            poiPreviousButton.setEnabled(true);
        }
        else
        {
            poiNextButton.setEnabled(true);
            poiPreviousButton.setEnabled(true);
        }
    }

    private boolean isViewCacheRequested()
    {
        return viewCacheRequested;
    }

    /**
     * The toolbar slides 50 dp: down to close and up to open, each over 300 ms. Both animations
     * share one listener that updates the arrow image, and the toggle button's click listener
     * receives both animations.
     */
    private void initToolbarAnimation()
    {
    	toolbarLayout = activity.findViewById(R.id.maptoolbar_layout);
    	int height = Utilities.dpToPx(activity, 50);
    	
    	ImageView animationBtnImage = (ImageView) activity.findViewById(R.id.maptoolbar_animation_btn_image);    	
        toolbarLayout.getViewTreeObserver().addOnPreDrawListener(
                new ScrollArrowPreDrawListener(this, height, animationBtnImage));
    	 	
    	// open/close toolbar animations
    	Animation closeTranslateAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, height);
    	closeTranslateAnim.setDuration(300L);
    	
    	Animation openTranslateAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
    	openTranslateAnim.setDuration(300L);

        ScrollArrowAnimationListener arrowAnimationListener = new ScrollArrowAnimationListener(this, height, animationBtnImage);
        
        closeTranslateAnim.setAnimationListener(arrowAnimationListener);
        openTranslateAnim.setAnimationListener(arrowAnimationListener);       

        activity.findViewById(R.id.maptoolbar_animation_btn)
                .setOnClickListener(new ExpandCollapseClickListener(this, openTranslateAnim, closeTranslateAnim));
    }
    
    /**
     * One DpadFocusListener handles key events for the search controls, toolbar buttons and the
     * three category buttons. It must run after initView has found those views and created the
     * search box.
     */
    private void initCategoryButtons()
    {
    	RelativeLayout ButtonForCate1 = (RelativeLayout) activity.findViewById(R.id.poisearch_cate_1);
    	RelativeLayout ButtonForCate2 = (RelativeLayout) activity.findViewById(R.id.poisearch_cate_2);
    	RelativeLayout ButtonForCate3 = (RelativeLayout) activity.findViewById(R.id.poisearch_cate_3);
    	
    	DpadFocusListener dpadFocusListener = new DpadFocusListener(this, ButtonForCate1, ButtonForCate2, ButtonForCate3);
    	
    	asrButton = (ImageView) activity.findViewById(R.id.asr_btn);
		asrButton.setOnKeyListener(dpadFocusListener);
    	searchBox.setOnKeyListener(dpadFocusListener);
    	zoomInButton.setOnKeyListener(dpadFocusListener);
    	zoomOutButton.setOnKeyListener(dpadFocusListener);
    	locateMeButton.setOnKeyListener(dpadFocusListener);
    	poiListButton.setOnKeyListener(dpadFocusListener);
    	gotoButton.setOnKeyListener(dpadFocusListener);
    	layersButton.setOnKeyListener(dpadFocusListener);
    	
    	ButtonForCate1.setOnKeyListener(dpadFocusListener);
    	ButtonForCate2.setOnKeyListener(dpadFocusListener);
    	ButtonForCate3.setOnKeyListener(dpadFocusListener);
    	
    	zoomOutButton.setFocusable(true);
    	zoomInButton.setFocusable(true);
    	locateMeButton.setFocusable(true);
    	poiListButton.setFocusable(true);
    	gotoButton.setFocusable(true);
    	layersButton.setFocusable(true);
    	   	
    	ButtonForCate1.setFocusable(true);
    	ButtonForCate2.setFocusable(true);
    	ButtonForCate3.setFocusable(true);
    }

    /**
     * The search box is added to its container with full width, and this instance is registered as
     * its search-state listener, which drives onSearchStarted and onSearchFinished.
     */
    private void initSearchBox()
    {
    	LinearLayout searchParent = (LinearLayout) activity.findViewById(R.id.search_box_container);
        titleViewContainer = (LinearLayout) activity.findViewById(R.id.title_view_p);
        searchBox = new SingleSearchBox(activity, 1,
                R.id.title_view, Integer.valueOf(R.layout.single_search_box_map_mode));
        searchBox.setFromMap(true);
        searchBox.setASRStateListener(this);
        searchParent.addView(searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * If the intent's cache entry no longer exists, the search-result map is downgraded to feature
     * type 0, so startMapMode opens a plain map.
     */
    private void checkCacheOnStart()
    {
    	int key = activity.getIntent().getIntExtra("KEY_OF_CACHE", -1);
    	SearchResultPager cacheInfo = UiEngine.initialize(
                activity).getGaHelper().getEntry(key);
        Logger.info(this, "check value in cacheManager, key_val:" + key + ",rCacheInfo:" + cacheInfo);
        if(cacheInfo == null)
        {
        	mapFeatureType = 0;
        }
    }

    /**
     * First writes selectedIndex into the entry through updateEntryCount when the two differ and a
     * pin is selected, then returns the entry's position, or 0 when there is no entry.
     */
    private int getCacheIndex()
    {
        if (UiEngine.initialize(activity).getGaHelper()
                .getEntry(cacheKey) != null
                && selectedIndex != -1)
            if (selectedIndex != UiEngine.initialize(activity)
                    .getGaHelper().getEntry(cacheKey).getCurrentPosition())
                UiEngine.initialize(activity).getGaHelper()
                        .updateEntryCount(cacheKey, selectedIndex);
        return UiEngine.getInstance().getGaHelper().getEntry(cacheKey) != null ?
        		UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getCurrentPosition()
                : 0;
    }

    /**
     * The list button is hidden in single mode, with no list, with zero or one pin, or when the
     * pins are incidents. The paging buttons then follow the selected item's getIconResId, or 0
     * without a selection.
     */
    final void updateNavigationButtons()
    {
        if (showSinglePoi
                || poiList == null
                || poiList.size() == 0 || poiList.size() == 1
                || (poiList.size() > 0
                        && poiList.get(0) instanceof TrafficIncidentPOI))
        {
            poiListButton.setVisibility(View.GONE);
        }
        else
        {
            poiListButton.setVisibility(View.VISIBLE);
        }

        MapOverlayItem cmp = tileMapView.getRenderer().getSelectedOverlayItem();
        updateZoomButtons(cmp != null ? cmp.getIconResId() : 0);
    }

    @Override
    public Dialog createDialog(int dialogId)
    {
        Dialog dialog;
        switch (dialogId)
        {
            // The downloading dialog cannot be cancelled, but BackKeyDismissListener still
            // receives the back key.
            case 3:
            {
                ProgressDialog3 progressdialog = DialogFactory
                        .createKeyableProgressDialog(activity,
                                new BackKeyDismissListener(this));
                progressdialog.setCancelable(false);
                progressdialog.setMessage(activity
                        .getString(R.string.IDS_DOWNLOADING_RESULTS)
                        + activity.getString(R.string.IDS_ELLIPSIS));
                progressdialog.setIndeterminate(true);
                dialog = progressdialog.asAlertDialog();
                break;
            }

            // Ids that are not handled here, other than this exit dialog, are passed on to the
            // search box's own dialogs.
            case 3927450:
                dialog = UiUtilities.createExitDialog(activity);
                break;

            case 4:
                dialog = ThemeManager.getInstance().createNoticeDialog(activity, new StateChangeClickListener(this),
                        lastError == null ? activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) :
                            ErrorMessages.getErrorMessage(lastError));
                break;

            case 5:
            {
                ProgressDialog3 findingAddressDialog = DialogFactory
                        .createKeyableProgressDialog(activity, null);
                findingAddressDialog.setMessage(activity
                        .getString(R.string.IDS_FINDING_ADDRESS)
                        + activity.getString(R.string.IDS_ELLIPSIS));
                findingAddressDialog.setIndeterminate(true);
                findingAddressDialog
                        .setOnCancelListener(new DialogCancelListener(
                                this));
                dialog = findingAddressDialog.asAlertDialog();
                break;
            }

            default:
                dialog = searchBox.createDialog(dialogId);
                break;
        }

        return dialog;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (searchBox != null)
        {
            searchBox.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNotify(int cmd, String data)
    {
        if (searchBox != null)
        {
            searchBox.onKeywordResult(cmd, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        updateToolbarWidth(config);
    }

    /**
     * Inflates the map menu and always hides the update-location item.
     */
    @Override
    public void onPrepareMenu(Menu menu)
    {
    	activity.getMenuInflater().inflate(R.menu.tilemap_menu, menu);
    	menu.findItem(R.id.map_update_location).setVisible(false);
    }
    
    @Override
    public void onLocationReceived(MapLocation pos)
    {
    }

    /**
     * Pauses the avatar and clears the resumed flag whether focus was gained or lost.
     */
    @Override
    public void onFocusChanged(boolean gainFocus)
    {
        if (avatarMapView != null)
        {
            avatarMapView.pause();
        }

        setResumed(false);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            // The target table holds the place under key 8: the selected pin's place, unless its
            // kind is 2 or nothing is selected, in which case a place at the last known location
            // is used.
            case 15:
            {
                Hashtable<Integer, Object> target = new Hashtable<Integer, Object>();
                MapOverlayItem coord = tileMapView.getRenderer().getSelectedOverlayItem();
                
                if (coord != null && coord.getKind() != 2)
                    target.put(8, coord.getPlace());
                else
                {
                	Location loc = Utilities.getLastKnownLocation();
                    com.jalnetec.nb.data.Location curloc = new com.jalnetec.nb.data.Location();
                    curloc.setLatLon(loc.getLatitude(), loc.getLongitude());
                    Place place = new Place();
                    place.setLocation(curloc);
                    target.put(8, place);
                }
                AppNavigator.openRac(activity, "map", target);
                handled = true;
                break;
            }

            case R.id.map_menu_exit:
                // Exiting enqueues MainMenuTask on the engine's task manager.
                UiEngine.getInstance().getTaskManager().enqueue(new MainMenuTask());
                handled = true;
                break;

            case R.id.map_menu_share:
                if (tileMapView.getRenderer().getSelectedOverlayItem() != null)
                {
                    if (tileMapView.getRenderer().getSelectedPoi() != null)
                    {
                        PoiActionHelper.storePendingPoi(tileMapView.getRenderer()
                                .getSelectedPoi(), "map");
                    }
                    if (tileMapView.getRenderer().getSelectedOverlayItem()
                            .getKind() == 2)
                        AppNavigator.sharePlace(activity,
                            tileMapView.getRenderer().getSelectedOverlayItem().getPlace());
                    else
                        AppNavigator.sharePlace(activity,
                            tileMapView.getRenderer().getSelectedOverlayItem().getPlace());
                }
                else
                {
					Intent shareMsg = new Intent(activity, PlaceMsgShareActivity.class);
					activity.startActivity(shareMsg);
				}
                handled = true;
                break;

            case R.id.map_update_location:
                updateLocation();
                handled = true;
                break;

            case R.id.map_menu_find:
                openLocationOrFind();
                handled = true;
                break;

            case R.id.map_menu_incidents:
                showIncidentsReport();
                handled = true;
                break;

            // The follow-me item is consumed without any action.
            case R.id.map_menu_follow_me:
                handled = true;
                break;

            case R.id.map_menu_clear_pins:
                clearPins();
                handled = true;
                break;

            case R.id.menu_location_info:
                // While location updates are arriving, the info screen gets the engine's last fix;
                // otherwise it gets empty GPS data.
                LocationInfoLauncher.showLocationInfo(followMeActive
                        ? Utilities.toGpsDataOrEmpty(UiEngine.getInstance().getLocationHelper().getLastLocation())
                        : Utilities.toGpsDataOrEmpty((Location) null), true);
                handled = true;
                break;

            // Unhandled items still store the selected POI as pending for the "map" source, then
            // return false so that others can handle them.
            default:
                PoiActionHelper.storePendingPoi(tileMapView.getRenderer().getSelectedPoi(),
                        "map");
                handled = false;
                break;
        }
        return handled;
    }
    
    public void reload()
    {
        startMapMode();
    }

    /**
     * Values other than FIXED_MODE and FOLLOW_MODE leave mapMode unchanged.
     */
    void setMode(int type) {

        if (type == FIXED_MODE)
            mapMode = fixedMode;
        else if (type == FOLLOW_MODE)
            mapMode = followMode;

    }

    /**
     * The incidents item is hidden unless traffic is on and hasIncidentsToFetch finds incidents,
     * and that call also sets incidentKey for the report. Clear-pins is hidden with no overlays or
     * with incident pins. Location info is shown only outside the fixed mode.
     */
    @Override
    public void onCreateMenu(Menu menu)
    {
        toast.cancel();

        menu.findItem(R.id.map_menu_incidents).setVisible(false);

        menu.findItem(R.id.map_menu_follow_me).setVisible(false);

        menu.findItem(R.id.map_menu_clear_pins).setVisible(true);
        
        if ("11".endsWith("5"))
            menu.findItem(R.id.map_menu_find).setVisible(true);
        else
        	menu.findItem(R.id.map_menu_find).setVisible(false);
        
        if (tileMapView != null && tileMapView.getRenderer().getOverlayItems().size() == 0)
            menu.findItem(R.id.map_menu_clear_pins).setVisible(false);

        if (isShowingIncidents())
            menu.findItem(R.id.map_menu_clear_pins).setVisible(false);

        if (tileMapView != null && tileMapView.isTrafficEnabled()
                && hasIncidentsToFetch())
        {
            menu.findItem(R.id.map_menu_incidents).setVisible(true);
        }

        if (mapMode == fixedMode)
            menu.findItem(R.id.menu_location_info).setVisible(false);
        else
            menu.findItem(R.id.menu_location_info).setVisible(true);
    }

    /**
     * A GPS fix that arrives while the failure label is visible updates the label with states 3
     * and then 2. Each update is drawn on the UI thread and marks updates as active.
     */
    @Override
    public void onLocationUpdated(MapLocation loc)
    {
        GPSPositionData gd = Utilities.toGpsDataFromAndroid(loc);

        if (gpsFailView.getVisibility() == View.VISIBLE
                && loc.isGpsFix())
        {
            runOnUiShowDialog(3);
            runOnUiShowDialog(2);
        }

        activity.runOnUiThread(new GpsPositionRunnable(this, gd));
        followMeActive = true;

        // In fixed mode, updates matter only after setCurrentLocation found no location. In follow
        // mode each location goes to the handler as message 7.
        if (mapMode.getMode() == FIXED_MODE)
        {
            if (!locationAvailable)
            {
                tileMapView.post(new OrientationToggleRunnable(this));
            }
        }
        else
        {
            Message msgC = Message.obtain();
            msgC.what = 7;
            msgC.obj = loc;
            handler.sendMessage(msgC);
        }
    }

    @Override
    public void refresh(boolean showOrientationScreen)
    {
    	  // Location updates stop unless LocationInfoActivity is the top entry of commonUiCache,
    	  // since that screen still needs them.
    	  if (AppStateHolder.commonUiCache
              .indexOf(LocationInfoActivity.class) != AppStateHolder.commonUiCache.size() - 1)
          {
              locationHelper.stop();
          }
        if (tileMapView != null && tileMapView.getMapType() == 4)
        {
            UiEngine.initialize(activity).dispatch(4013, null, null);
        }
        updateGpsHint(HintType.clear_gps_hint);
        if (searchBox != null)
        {
            searchBox.resetState();
        }
        super.refresh(showOrientationScreen);
    }

    @Override
    public void onResume()
    {
        // The whole view is rebuilt on resume, including setContentView and startMapMode.
        initView(true);
    }

    /**
     * Location updates stop while the map is not shown.
     */
    @Override
    public void onStop()
    {
        if (locationHelper != null)
        {
            locationHelper.stop();
        }
    }

    /**
     * Enters follow mode: hides locate-me, sets the GPS label, locks map touch, keeps the screen
     * on, starts the location helper if needed and cancels any locate-me timeout. The best known
     * location is then sent as message 13.
     */
    void startFollowMeProcess(int fixMode) {
        locateMeButton.setVisibility(View.INVISIBLE);
        runOnUiShowDialog(0);
        tileMapView.getRenderer().setMapTouchable(false);
        runOnUiSetState(true);
        UiEngine.getInstance().getNavigationState().setFollowMapEnabled(true);

        if (!locationHelper.isStarted())
        {
            activity.performAction(fixMode, true,
            		new SetGpsStateTask(this));
        }

        if (followMeTimer != null)
        {
            followMeTimer.cancel();
            followMeTimer = null;
        }
        MapLocation loc = locationHelper.getLastLocation();
        Logger.info(this, "[startFollowMeProcess]location:" + loc);
        if (loc == null)
        {
            Logger.info(this, "location is null ");
            new Location("");

            Location loc1 = UiEngine.initialize(activity).getLocationHelper()
                    .getLastLocation();
            Logger.info(this, "[startFollowMeProcess]loc:" + loc1);
            // With no location anywhere and a saved map center, the method returns here, so no
            // message 13 is sent and the bubble selection is kept.
            if (loc1 == null)
            {
                double[] center = AppSettings.getInstance(activity).getMapCenter();
                if (center != null && center.length == 2)
                {
                    Logger.info(this, "[startFollowMeProcess]use last MapCenter");
                    return;
                }
                
                loc1 = UiEngine.initialize(activity).getLocationHelper()
                        .getLastLocation();
                Logger.info(this, "[startFollowMeProcess]use latest location");
            }
            if (loc1 != null)
                loc = new MapLocation(loc1);
        }

        if (loc != null)
        {
            Message message = Message.obtain();
            message.what = 13;
            message.obj = loc;
            handler.sendMessage(message);
        }

        tileMapView.getRenderer().clearBubbleSelection();
    }

    /**
     * Builds the screen, and its order matters. A SHUTDOWN_APP extra stops right after
     * setContentView. The search box comes before the map views. The mode objects need
     * tileMapView, and initCategoryButtons needs every button found above, so it runs last.
     */
    public void initView(boolean onCreate)
    {
        activity.setContentView(layoutResId);
        activity.registerStackListener(this);
        locationHelper = new LocationHelper(this);
        
        if (activity.getIntent().getExtras() != null) {
        	Boolean exitOnCreate = activity.getIntent().getExtras().getBoolean("SHUTDOWN_APP", Boolean.FALSE.booleanValue());
        	if (exitOnCreate) {
        		return;
        	}
        	// An empty or missing category name falls back to the IDS_ALL string. Without any
        	// extras the field keeps its previous value.
        	String categoryName = activity.getIntent().getStringExtra("category_name");
        	if (categoryName != null && !"".equals(categoryName)) {
        		this.categoryName = categoryName;
        	} else {
            	this.categoryName = activity.getString(R.string.IDS_ALL);
        	}
        }
        
        avatarMapView = (AvatarTileMapView) activity.findViewById(R.id.mapviewid);
        initSearchBox();

        tileMapView = avatarMapView.getTileMapView();
        fixedMode = new MapTouchMode(tileMapView, this);
        followMode = new OverviewMode(this);
        setMode(0);

        // firstCenterPending is the inverse of the SEARCH_DETAIL_FIRST extra, so that extra
        // suppresses the first premium skip.
        firstCenterPending = !activity.getIntent().getBooleanExtra(
                "SEARCH_DETAIL_FIRST", false);

        tileMapView.setCreateBubbleHelper(new PlaceBubbleFactory(this));
        tileMapView.setMapEventListener(new MapGestureListener(this));

        suggestionLayout = (RelativeLayout) activity.findViewById(
                R.id.suggestion_layout);
        suggestionLayout.setVisibility(View.GONE);
        noResultsView = (TextView) activity.findViewById(R.id.no_results);
        noResultsView.setVisibility(View.GONE);
        suggestionText = (TextView) activity.findViewById(
                R.id.suggestion_text);
        suggestionText.setOnClickListener(this);
        closeSuggestionButton = (ImageView) activity.findViewById(
                R.id.close_suggestion);
        closeSuggestionButton.setOnClickListener(this);

        TextView signalTextView = (TextView) activity.findViewById(
                R.id.map_hint_traffic);
        signalTextView.setBackgroundDrawable(UiUtilities
                .createCounterBackground(activity));
        tileMapView.getRenderer().setMessageView(signalTextView);
        tileMapView
                .getZoomController()
                .bindSeekBar(activity.findViewById(R.id.zoom_level_seek_bar));

        layersButton = (RelativeLayout) activity.findViewById(R.id.btn_layers);
        layersButton.setOnClickListener(this);

        gotoButton = (RelativeLayout) activity.findViewById(R.id.btn_goto);
        gotoButton.setOnClickListener(this);

        poiSwitchLayout = (LinearLayout) activity.findViewById(R.id.btn_poiswitch_layout);
        poiSwitchLayout.setVisibility(View.GONE);

        poiNextButton = (ImageView) activity.findViewById(R.id.btn_poi_next);
        poiNextButton.setVisibility(View.GONE);
        poiNextButton.setOnClickListener(this);

        poiPreviousButton = (ImageView) activity.findViewById(R.id.btn_poi_previous);
        poiPreviousButton.setVisibility(View.GONE);
        poiPreviousButton.setOnClickListener(this);

        locateMeButton = (ImageView) activity.findViewById(R.id.btn_locateme);
        locateMeButton.setOnClickListener(this);

        poiListButton = (ImageView) activity.findViewById(R.id.btn_poilist);
        poiListButton.setVisibility(View.GONE);
        poiListButton.setOnClickListener(this);

        zoomListener = new ZoomControlListener(this);
        tileMapView.setMapZoomListener(zoomListener);
        tileMapView.getRenderer().setZoomListener(new ZoomLevelListener(this));
        zoomInButton = (ImageView) activity.findViewById(R.id.btn_zoomin);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (ImageView) activity.findViewById(R.id.btn_zoomout);
        zoomOutButton.setOnClickListener(this);

        if (!"11".equals("5")) {
            activity.findViewById(R.id.entry_btn).setVisibility(View.VISIBLE);
        }

        tileMapView.getRenderer().addLayer(new MapSelectionListener(this));
        gpsFailView = (TextView) activity.findViewById(
                R.id.map_gps_fail);

        PoiActionHelper.performPendingAction((byte) 3);

        mapFeatureType = activity.getIntent().getIntExtra("map_feature_type", 0);

        // Only search-result maps watch the cache, and onDestroy removes the listener once it has
        // been added.
        if (mapFeatureType == 1)
        {
            checkCacheOnStart();
            UiEngine.initialize(activity).getGaHelper().addCacheListener(
                    cacheListener = new CacheChangeListener(this));
        }

        // Only a creating call opens the map content. saveSearchState then records the starting
        // request type and panning.
        if (onCreate) startMapMode();
        tileMapView.post(new CarouselStateUpdater(this));
        saveSearchState();
        loadHintStrings();
        initToolbarAnimation();
        initCategoryButtons();
    }

    /**
     * Reapplies the avatar state and the layer settings, redraws the page when the cache position
     * has left it, clears pins whose cache entry is gone, resumes the map mode and selects a newly
     * reported incident's bubble.
     */
    @Override
    public void onPauseActivity()
    {
        Logger.info(this, "Map on resume");

        if (avatarMapView != null) {
            avatarMapView.resume();
        }

        layerStates[0] = AppSettings.getInstance(activity)
                .isMapTileTypeSet();
        layerStates[1] = AppSettings.getInstance(activity)
                .isTrafficTileEnabled();

        tileMapView.setSatelliteMap(layerStates[0]);
        // Example: with a traffic zoom of 10 and a maximum of 16, zoom 8 or zoom 17 shows no
        // traffic even when the layer is on.
        boolean trafficEnabled = layerStates[1];
        // traffic is only shown within the configured zoom range
        if (UiEngine.getInstance().getE2Helper().getMaxZoomLevel() < tileMapView.getRenderer().getZoomLevel()
                || UiEngine.getInstance().getE2Helper().getTrafficZoom() > tileMapView.getRenderer().getZoomLevel())
        {
            trafficEnabled = false;
        }

        tileMapView.getRenderer().setTrafficEnabled(trafficEnabled);

        if (UiEngine.initialize(activity).getGaHelper()
                .getEntry(cacheKey) != null)
        {
            // The position is zero-based and the page bounds one-based, hence the + 1. Returning
            // from the map list also re-runs the premium skip and always redraws.
            int index =
                    UiEngine.initialize(activity).getGaHelper()
                            .getEntry(cacheKey).getCurrentPosition() + 1;
            if(AppSettings.getInstance(UiEngine.getInstance().getContext()).isFromMapList())
            {
                firstCenterPending = true;
            }
            if (index > lastIndex || index < startIndex
                    || AppSettings.getInstance(UiEngine.getInstance().getContext()).isFromMapList())
            {
                showCacheItems(UiEngine.initialize(activity)
                    .getGaHelper().getEntry(cacheKey), searchDetailType);
            }        
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setFromMapList(false);
        }

        loadHintStrings();
        if (cacheKey != -1
                && UiEngine.getInstance().getGaHelper()
                        .getEntry(cacheKey) == null)
        {
            tileMapView.getRenderer().clearOverlays();
            if (poiList != null)
                poiList.clear();
            updateNavigationButtons();
        }

        if (!resumeSkipped)
        {
            mapMode.onResume(activity);
        }
        else
            resumeSkipped = false;

        if (resumeFollowMe && mapMode.getMode() == FIXED_MODE) {
            resumeFollowMe = false;
            setMode(FOLLOW_MODE);
        }
        
        setResumed(true);

        // If the newest entry for this key currently points at an incident, its bubble is
        // selected. The position is then reset to -1, so the selection happens once.
        int latestKey = UiEngine.initialize(activity).getGaHelper()
                .getCacheKey((byte) 31);
        
        SearchResultPager results = UiEngine.initialize(activity)
                .getGaHelper().getEntry(latestKey);
        
        Object latest =
            (results == null) ? null : results.getResultCache().get(results.getCurrentPosition());

        if (latest instanceof TrafficIncidentPOI)
        {
            TrafficIncidentPlace latestIncident = ((TrafficIncidentPOI) latest).getTrafficIncidentPlace();
            for (MapOverlayItem mapItem : (List<MapOverlayItem>) tileMapView.getRenderer().getBubbles())
            {
                if (mapItem.getPlace().equals(latestIncident))
                {
                    tileMapView.getRenderer().clearBubbleSelection();
                    mapItem.setSelected(true);
                    break;
                }
            }
            results.setCurrentPosition(-1);
        }
    }

    @Override
    public void onStatusReceived(int status)
    {
        // GPS is unavailable
        if (status == 26)
        {
            // The GPS label switches to state 1 and LocationNotifier runs on the UI thread.
            followMeActive = false;
            runOnUiShowDialog(1);
            activity.runOnUiThread(new LocationNotifier(this));
        }
    }

    /**
     * Leaves follow mode: shows locate-me, unlocks touch, clears the GPS hint and resets the
     * avatar. In fixed mode it restarts the two-minute LocateMeTimeoutTask, replacing any earlier
     * timer. With startFollowMe set it also asks for a fresh GPS fix.
     */
    void setFollowMeOff(boolean startFollowMe)
    {
        locateMeButton.setVisibility(View.VISIBLE);
        Logger.info(this, "stopFollowMeProcess");
        runOnUiShowDialog(2);
        tileMapView.getRenderer().setMapTouchable(true);
        UiEngine.getInstance().getNavigationState().setFollowMapEnabled(false);

        // Command 50000 is dispatched only when client config option 15 is enabled.
        if (UiEngine.getInstance().getClientConfig()
                .isEnabled(15))
        {
            UiEngine.getInstance().dispatch(50000, null, null);
        }
        runOnUiSetState(false);
        updateGpsHint(HintType.clear_gps_hint);
        avatarMapView.resetAvatar();
        updateNavigationButtons();

        if (mapMode.getMode() == FIXED_MODE)
        {
            if (followMeTimer != null)
            {
                followMeTimer.cancel();
                followMeTimer = null;
            }
            
            followMeTask = new LocateMeTimeoutTask(this);
            followMeTimer = new Timer();
            followMeTimer.schedule(followMeTask, followMeTimeoutMs);
        }

        if (startFollowMe)
            startLocating(true);
    }

    @Override
    public void onDestroy()
    {
        // The timer is cancelled first so that LocateMeTimeoutTask cannot run after the screen is
        // gone.
        if (followMeTimer != null)
        {
            Logger.info(this, "cancel timer for location me");
            followMeTimer.cancel();
            followMeTimer = null;
        }

        locationHelper.destroy();
        if (mapMode != null)
            mapMode.reset();

        // The tile loader is started unless the home screen setting is "map".
        if (!AppSettings.getInstance(activity).getHome().equals("map")
                && tileMapView != null)
            tileMapView.startLoader();

        activity.unregisterStackListener(this);

        // The cache listener exists only for search-result maps, so it is removed only when
        // initView added it.
        if (cacheListener != null)
            UiEngine.initialize(activity).getGaHelper().removeCacheListener(
                    cacheListener);
    }

    /**
     * Sends a GPS label state to GpsLabelUpdater on the UI thread. This file uses states 0 to 3.
     */
    public void runOnUiShowDialog(int state)
    {
        activity.runOnUiThread(new GpsLabelUpdater(this, state));
    }

    @Override
    public void onRestart()
    {
    }

    @Override
    public void onBackPressed() {
    	if (searchBox != null)
    	{
    		searchBox.stopSearch();
    	}
    }
    
    /**
     * Skipped during a master clear. If follow mode is active and neither this activity nor
     * LocationInfoActivity is at the top of commonUiCache, the mode is paused and marked to
     * resume. With map type 4 and TileMapFeatureActivity at the top, the pins are cleared.
     */
    @Override
    public void cancel()
    {
        if (!UiEngine.getInstance().getEhHelper().isMasterClearInProgress())
        {
            if (AppStateHolder.commonUiCache
                    .indexOf(activity.getClass()) != AppStateHolder.commonUiCache.size() - 1
                    && AppStateHolder.commonUiCache
                            .indexOf(LocationInfoActivity.class) != AppStateHolder.commonUiCache
                            .size() - 1
                    && mapMode.getMode() == FOLLOW_MODE)
            {
                mapMode.onPause();
                resumeFollowMe = true;
            }

            if (tileMapView.getMapType() == 4
                    && ((Activity) AppStateHolder.commonUiCache.get(AppStateHolder.commonUiCache.size() - 1))
                            .getClass() == TileMapFeatureActivity.class)
            {
                tileMapView.getRenderer().clearOverlays();
                if (poiList != null)
                    poiList.clear();
                updateNavigationButtons();
            }
        }
    }

    /**
     * Feature types 0 and 2 open a plain map in follow mode, and type 0 also turns on current-GPS
     * searching. resumeSkipped stops the next onPauseActivity from resuming the mode again. Type 1
     * shows the intent's results and then looks up the location without requiring a GPS fix.
     */
    public void startMapMode()
    {
    	switch (mapFeatureType)
        {
            case 0:
            case 2:
            	if (mapFeatureType == 0) {
            		mapUpdateFlag = true;
            	}
                showDefaultMap();
                updateNavigationButtons();
                setMode(FOLLOW_MODE);
                resumeSkipped = true;
                break;

            case 1:
                loadSearchFromIntent();
                startLocating(false);
                break;

            default:
                break;
        }
    }

	@Override
	public AbstractPrivacyListener createMenuTask() {
		Logger.info(this, "[createListener]");
		return new MapModeTask(this, activity);
	}
	
    /**
     * Writes the selection back to the cache entry. A pending category or location search is
     * cancelled, and since cancelRequest3 leaves cancelPending false, that path returns true.
     * Otherwise the screen is refreshed and false is returned.
     */
    public boolean onBackPressedHandled()
    {
        boolean handled = true;
        if (UiEngine.initialize(activity).getGaHelper()
                .getEntry(cacheKey) != null
                && selectedIndex != -1
                && selectedIndex != UiEngine.initialize(activity)
                        .getGaHelper().getEntry(cacheKey).getCurrentPosition())
        {
            UiEngine.initialize(activity).getGaHelper()
                    .updateEntryCount(cacheKey, selectedIndex);
        }
        Logger.warn(this, "reqest cancel  onBackPressed.");
        if (requestPending && (requestType == 3 || requestType == 1))
        {
            cancelRequest3(true);
            if (!cancelPending)
                return handled;
        }
        refresh(false);
        return false;
    }

    void loadHintStrings()
    {
        // The category names are read with a Boolean array argument holding true, and their icons
        // are applied on the UI thread.
        String[] categories = AppSettings.getInstance(activity).getMapCategories(new Boolean[]{Boolean.valueOf(true)});
        activity.runOnUiThread(new CategoryIconsTask(this, categories));
    }

	@Override
	public void onSearchStarted() {
		// A search started in follow mode switches to the fixed mode and remembers FOLLOW_MODE in
		// savedMode.
		if(mapMode.getMode() == FOLLOW_MODE)
		{
			savedMode = FOLLOW_MODE;
			setMode(FIXED_MODE);
		}
	}
	
	public void showMyLocation()
	{
       // Runs a type 3 search with no button, centered on the selected pin or found through a
       // nearby lookup.
       startSearchRequest((View) null, 3);
	}

	@Override
	public void onSearchFinished() {
    	// When the current mode is not the one remembered in savedMode, the fixed mode is set.
    	if (mapMode.getMode() != savedMode) {
    		setMode(FIXED_MODE);
    	}
	}
	
	void runOnUiRefresh() {
		activity.runOnUiThread(new ClearGpsHintTask(this));
	}

    /**
     * Returns true at the first POI whose location is not outside the visible map, and false for
     * an empty or null list.
     */
    public boolean hasPoisOutsideView()
    {
        if (poiList == null || poiList.size() == 0)
            return false;
        for (int i = 0; i < poiList.size(); i++)
        {
            POI tPoi = poiList.get(i);
            if (!tileMapView.getRenderer()
                    .isLocationOutsideView(tPoi.getPlace().getLocation()))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onClick(View view)
    {
        // Each button and its "_sliden" twin share one branch.
        switch (view.getId())
        {
            case R.id.btn_zoomout:
            case R.id.btn_zoomout_sliden:
            	zoomOut();
                break;

            case R.id.btn_zoomin:
            case R.id.btn_zoomin_sliden:
            	zoomIn();
                break;

            case R.id.suggestion_text:
	    		searchSuggestion((String) suggestionText.getText());
            /* FALL THROUGH TO CLOSE BUTTON */
            case R.id.close_suggestion:
	    		suggestionText.setText("");
	            suggestionLayout.setVisibility(View.GONE);
	            titleViewContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_goto:
                onGotoClicked();
                break;

            case R.id.btn_layers:
            case R.id.btn_layers_sliden:
            	if(activity.hasWindowFocus())
            	{
                    // The toggles change this copy, which OK applies; a cancel leaves the layers as
                    // they were. The button stays unclickable until the dialog resets it.
                    boolean[] lastState = layerStates.clone();
                    layersButton.setClickable(false);
                    com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder layersBuilder = DialogFactory
                            .createMultiChoiceDialog(activity, 0, R.string.IDS_VIEWS,
                                    R.array.entry_layers_list,
                                    layerStates.clone(),
                                    new MultiChoiceToggleListener(this, lastState),
                                    new ClickableResetListener(this), new DialogCancelDismisser(this));
                    // OK applies the toggled copy to the map and saves it.
                    layersBuilder.setPositiveButton(R.string.IDS_OK, new BroadcastToggleClickListener(this, lastState));
                    ThemedDialog layers = layersBuilder.create();

                    layers.setOnKeyListener(new MenuKeyFilterListener(this));
                    layers.setOnDismissListener(new ClickableResetListener(this));
                    layers.show();
                }
                break;

            case R.id.poisearch_cate_1:
            case R.id.poisearch_cate_2:
            case R.id.poisearch_cate_3:
                // The state is saved before panning is turned on, so that a cancel restores it.
                // The pressed view's tag carries the category code.
                saveSearchState();
                tileMapView.setModeSearchPanning(true);
                poiListButton.setEnabled(false);
                startSearchRequest(view, 1);
                break;

            case R.id.btn_locateme:
            case R.id.btn_locateme_sliden:
                // Locate-me clears the request flag and hands over to updateLocation, which
                // switches to the fixed mode.
                locateMeRequested = false;
                updateLocation();
                break;

            case R.id.btn_poilist:
            case R.id.btn_poilist_sliden:
                openPoiList();
                break;

            case R.id.btn_poi_previous:
            case R.id.btn_poi_previous_sliden:
                showPreviousPoi();
                break;

            case R.id.btn_poi_next:
            case R.id.btn_poi_next_sliden:
	            showNextPoi();
                break;

            default:
               Logger.error(this, "Invaild view id");
               break;
        }
    }

	public boolean isMapRefreshDisabled() {
		return false;
	}

	/**
	 * Converts the map center from micro-degrees to degrees: 40712800 becomes 40.7128.
	 */
	public double[] getMapCenter() {
		return new double[] { tileMapView.getCenterLatE6() / 1E06,
				tileMapView.getCenterLngE6() / 1E06 };
	}

	/**
	 * Reports mapUpdateFlag, which locate-me and plain maps of feature type 0 set.
	 */
	public boolean isFollowMeOn() {
		return mapUpdateFlag;
	}
}
