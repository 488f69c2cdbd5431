/*
 * Builds the route-selection screen that shows the computed routes either on a map or as a turn
 * list, depending on the RouteSelectionStage held by the activity's navigation handler. One
 * inflated layout holds both panels, and updateSwitcher shows one and hides the other. All route
 * data comes from getTrips, which in the detour stages puts the activity's current trip ahead of
 * the controller's trips, so refreshTabs treats index 0 as the recommended route. Tab clicks, the
 * touch handler and the listener classes built with this screen call onRouteTabClick,
 * setScreenMode and refresh, which update the tabs, the detail line, the map renderer and the
 * direction list. The selected route index is kept in the navigation handler rather than in this
 * view, so each method reads it back from there.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.RouteBubbleItem;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as both the LinearLayout that holds the inflated rts layout and the
 * NavigationViewController that the activity calls for menu, mode and refresh events.
 */
@SuppressWarnings("unchecked")
public class RouteTypeSelectorScreen extends LinearLayout implements NavigationViewController {

    /**
     * Caps how many route IDs getRouteIds hands to the renderer; trips past the third are left
     * out, and slots stay null when there are fewer trips.
     */
    private static final int MAX_ROUTE_COUNT = 3;

    /**
     * Root of the inflated layout; initView removes the previous root before inflating again, so
     * repeated rebuilds replace the tree instead of stacking it.
     */
    private View inflatedView;

    private TextView destinationName;

    LinearLayout routeSwitcher;

    LinearLayout optionsLayout;

    private LinearLayout routeStart;

    private ImageView optionsImage;

    private TextView routeDetail;

    /**
     * Tab strip with one tab per trip; a tab's child index equals the trip's index in getTrips,
     * and onRouteTabClick relies on that to map a clicked tab to a trip.
     */
    RTSRouteTabsHeader tabsHeader;

    // Map Portion
    private AvatarTileMapView mapView;

    TileMapView tileMapView;

    private FrameLayout mapParent;

    private LinearLayout listParent;
    
    private FrameLayout listContent;

    /**
     * Created once per initView with the list type for the stage at that moment, and re-added to
     * listParent each time initDirectionListView rebuilds the list.
     */
    private RouteListHeaderView listHeader;

    private DirectionListView directionList;

    /**
     * Set only after initMap has drawn the trips; setScreenMode uses it to choose a full initMap
     * or a cheaper re-show, and setMode and refreshSelectorScreen clear it.
     */
    private boolean mapInitialized = false;

    /**
     * Set after the first map-stage tab click has drawn the markers and bubbles; while it is true,
     * a click on the already selected tab does nothing and other clicks only refocus the route.
     */
    private boolean routesDrawn = false;

    /**
     * Cache index of the incidents collected by addTrafficIncidents, later handed to
     * showIncidentDetails; set to -999 when the zoom level has no result pager.
     */
    private int incidentIndex;

    /**
     * Map focus passed to showTripRoute, taken from the last device fix in setMode; null when
     * there was no fix and after refreshSelectorScreen.
     */
    private Location currentLocation = null;

    /**
     * When false, dispatchTouchEvent consumes every touch, so none reach the child views.
     */
    boolean touchEnabled = true;

    /**
     * Mirrors the inverse of the latest location flag and is handed to the list header only when
     * the direction list is built.
     */
    private boolean uncertainMode = false;

    /**
     * Current stage; setScreenMode keeps it in step with the navigation handler, and it selects
     * the trip source, tab titles, header buttons and menu items.
     */
    RouteSelectionStage screenMode = RouteSelectionStage.SELECT_ROUTE;

    NavigationMainActivity activity;

    /**
     * The stage is read before initView because initView builds the list header from it and then
     * calls setScreenMode with it; the map is resumed before the first GPS position is pushed to
     * it.
     */
    public RouteTypeSelectorScreen(NavigationMainActivity activity, FlaggedLocation loc) {

        super(activity);
        this.activity = activity;
        // initialize the screenMode using NavigationState in the view,
        // before the view is constructed
        screenMode = activity.getNavHandler().getSelectionStage();
        // re-apply the currently selected route index
        activity.getNavHandler().setRouteIndex(activity.getNavHandler().getRouteIndex());
        initView();
        resumeMap();
        mapView.setCurrentGPS(Utilities.toGpsDataFromAndroid(loc), loc.getAccuracy(), false);
        updateUncertainMode(loc);

    }

    /**
     * These listeners are field initializers, so they exist before the constructor body runs
     * initView, which passes them to every tab built in refreshTabs.
     */
    OnFocusChangeListener focusListener = new RouteTabFocusListener(this);

    OnClickListener clickListener = new RouteTypeSelectorClickListener(this);

    OnKeyListener keyListener = new RouteTypeSelectorKeyListener(this);

    /**
     * In the detour stages the trip at index 0 gets the detour name and every other trip the plain
     * route name; both select stages always use the plain name.
     */
    private String getRouteTitle(ITrip t, boolean isRecRoute) {
        String txt = "";
        switch (screenMode) {
            // No break here, so SELECT_ROUTE shares the SELECT_ROUTE_LIST branch; the two detour
            // stages share a branch the same way.
            case SELECT_ROUTE:

            case SELECT_ROUTE_LIST:
                txt = TripUtils.getRouteName(activity, t);
                break;
            case DETOUR_COMPARE:

            case DETOUR_COMPARE_LIST:
                if (isRecRoute) {
                    txt = TripUtils.getDetourRouteName(activity, t);
                } else {
                    txt = TripUtils.getRouteName(activity, t);
                }
                break;
            default:
                break;
        }
        return txt;
    }

    /**
     * Stores the stage in this view and in the handler, shows the matching panel, then prepares
     * it. Map stages either draw or re-show the routes, queue a RouteTypeSelectorUpdater and stop
     * the root screen from taking touches. List stages rebuild the direction list. If the map was
     * never initialized, they click the selected tab so the detail and routes still get set up,
     * and they let the root screen take touches again.
     */
    void setScreenMode(RouteSelectionStage scrnMode) {
        screenMode = scrnMode;
        activity.getNavHandler().setSelectionStage(screenMode);

        updateSwitcher();

        switch (screenMode) {
            case SELECT_ROUTE:
            case DETOUR_COMPARE:
                // route choices or detour compare
                if (mapInitialized) {
                    showRoutesOnMap();
                } else {
                    initMap();
                }
                // Posted rather than run directly, so it runs later on the UI thread after this
                // whole call chain, including initView, has returned.
                tileMapView.post(new RouteTypeSelectorUpdater(this));

                activity.getNavScreen().getRootScreen().setTouchEnabled(false);
                break;
            case SELECT_ROUTE_LIST:
            case DETOUR_COMPARE_LIST:
                // route choices list view or detour compare
                initDirectionListView();
                if (!mapInitialized) {
                    DebugLog.debug(this, "[switchScreenMode]to Detour");
                    tabsHeader.clickTab(activity.getNavHandler().getRouteIndex());
                }
                activity.getNavScreen().getRootScreen().setTouchEnabled(true);
                break;
        }
    }

    /**
     * A null label point is only logged; otherwise a RouteBubbleItem is built at the point's
     * latitude and longitude, carrying the route index and the selector flag.
     */
    private void addBubble(GPSPoint gp, int routeIndex, boolean selector) {
        if (gp == null) {
            DebugLog.debug(this, "[addBubble]GPSPoint is null");
        } else {
            DebugLog.debug(this, "[addBubble]index:" + routeIndex);

            Location loc = new Location();
            loc.setLatitude(gp.getLatitude());
            loc.setLongitude(gp.getLongitude());

            RouteBubbleItem routeBubble = new RouteBubbleItem(
                    selector,
                    new Place("", loc),
                    null,
                    null,
                    0,
                    null,
                    routeIndex,
                    tileMapView,
                    activity);

            tileMapView.getRenderer().removeOverlayItem(routeBubble);
        }
    }

    /**
     * Gathers the TrafficIncidentPOI entries in the result pager for the renderer's current zoom
     * level that pass the renderer's isLocationOutsideView check. It sorts them with
     * TrafficIncidentDistanceComparator2 and caches them through the GA helper, keeping the
     * returned index in incidentIndex. It returns true only when at least one incident was cached,
     * and populateMenu uses that to decide whether to add the traffic list item.
     */
    private boolean addTrafficIncidents(TileMapView tileMapView) {
        boolean ret = false;
        SearchResultPager resultPager =
                UiEngine.getInstance().getGaHelper().getEntry(
                        tileMapView.getRenderer().getZoomLevel());

        if (resultPager == null) {
            // no result page for the current zoom level
            incidentIndex = -999;
        } else {
            Vector<TrafficIncidentPOI> tips = new Vector<TrafficIncidentPOI>();
            for (int i = 0; i < resultPager.getResultCache().size(); i++) {
                if (resultPager.getResultCache().get(i) instanceof TrafficIncidentPOI) {
                    Location loc =
                            ((TrafficIncidentPOI) resultPager.getResultCache().get(i))
                                    .getTrafficIncidentPlace()
                                    .getLocation();
                    if (tileMapView.getRenderer().isLocationOutsideView(loc)) {
                        tips.add((TrafficIncidentPOI) resultPager.getResultCache().get(i));
                    }
                }

            }

            // With no matching incidents, incidentIndex keeps its previous value and the method
            // returns false.
            if (tips.size() != 0) {
                Collections.sort(tips, new TrafficIncidentDistanceComparator2(this));

                // The keys are the sorted positions, so key 0 holds the first incident in
                // comparator order.
                Hashtable results = new Hashtable();
                for (int i = 0; i < tips.size(); i++) {
                    results.put(i, tips.elementAt(i));
                }
                incidentIndex =
                        UiEngine.getInstance().getGaHelper().cacheResults(
                                (byte) 15,
                                results,
                                (short) 1);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Uses the same stage and index-0 rule as getRouteTitle, applied to the info text shown under
     * each tab title.
     */
    private String getRouteSubtitle(ITrip t, boolean isRecRoute) {
        String txt = "";
        switch (screenMode) {
            case SELECT_ROUTE:
            case SELECT_ROUTE_LIST:
                txt = TripUtils.getRouteInfoText(activity, t);
                break;
            case DETOUR_COMPARE:
            case DETOUR_COMPARE_LIST:
                if (isRecRoute) {

                    txt = TripUtils.getDetourRouteInfoText(activity, t);
                } else {
                    txt = TripUtils.getRouteInfoText(activity, t);
                }
                break;
            default:
                break;
        }
        return txt;
    }

    /**
     * A fix whose flag is false turns uncertain mode on, and a true flag turns it off.
     */
    private void updateUncertainMode(FlaggedLocation loc) {
        uncertainMode = !loc.getFlag();
    }

    /**
     * Highlights the route at the tab index in the renderer and refreshes the detail text for that
     * trip. The match uses vec.indexOf, which returns the first equal element, so a trip that
     * appears twice is only detailed at its first position.
     */
    private void focusRoute(int selectedTabIndex) {
        final Vector vec = getTrips();

        tileMapView.getRenderer().showRoute(selectedTabIndex, true, getRouteIds(), getRouteDisplayOptions());

        ITrip t = null;
        for (Object obj : vec) {
            t = (ITrip) obj;

            if (selectedTabIndex == vec.indexOf(t)) {
                updateRouteDetail(t);
            }
        }
    }

    /**
     * Builds the "route includes" sentence from the road types found on the trip and writes it to
     * both detail views, hiding both when nothing applies. Tolls, ferries and unpaved roads are
     * listed whenever they are present. Highways and carpool lanes are listed only when the active
     * option set also has the matching flag.
     */
    private void updateRouteDetail(ITrip t) {
        // Looked up under listContent, while routeDetail was looked up from the whole inflated
        // layout; both views are updated together below.
        final TextView rd =
                (TextView) listContent
                        .findViewById(R.id.route_detail);
        String txt = "";
        boolean highway = false;
        boolean toll = false;
        boolean ferry = false;
        boolean carpool = false;
        boolean unpaveed = false;

        highway = t.getRouteInfo().hasTypeOnRoute((byte) 2);
        toll = t.getRouteInfo().hasTypeOnRoute((byte) 1);
        ferry = t.getRouteInfo().hasTypeOnRoute((byte) 4);
        carpool = t.getRouteInfo().hasTypeOnRoute((byte) 0);
        unpaveed = t.getRouteInfo().hasTypeOnRoute((byte) 3);
        int routeOptions = 0;
        // The primary options apply only when the controller has an override and its vehicle type
        // isn't 8; in every other case the default options are used.
        if (activity.getNavController().hasOverride()
                && activity.getNavController().getVehicleType() != 8) {
            routeOptions = activity.getNavController().getPrimaryOptions();
        } else {
            routeOptions = activity.getNavController().getDefaultOptions();
        }

        boolean[] avoid =
                AvoidRouteOptions.extractAvoidFlags(
                        UiEngine.initialize(activity).getRouteOptionsStore().getOptions(routeOptions),
                        AvoidRouteOptions.AVOID_FLAGS);
        // highways and carpool lanes are only listed when their option flag is set
        boolean showHighways = false;
        boolean showCarpool = false;
        // Walks AVOID_FLAGS in step with the extracted booleans: flag value 1 drives showCarpool,
        // 4 drives showHighways, and other flags are ignored. If a flag value appears twice, the
        // later entry wins.
        for (int i = 0; i < avoid.length; i++) {
            switch (AvoidRouteOptions.AVOID_FLAGS[i]) {
                case 1:
                    showCarpool = avoid[i];
                    break;
                case 4:
                    showHighways = avoid[i];
                    break;
                default:
                    break;
            }
        }

        txt = activity.getString(R.string.IDS_ROUTE_INCLUDES);
        ArrayList txts = new ArrayList();
        if (highway && showHighways) {
            txts.add(activity.getString(R.string.IDS_HIGHWAYS).toLowerCase());
        }
        if (toll) {
            txts.add(activity.getString(R.string.IDS_TOLL_ROADS).toLowerCase());
        }
        if (ferry) {
            txts.add(activity.getString(R.string.IDS_FERRIES).toLowerCase());
        }
        if (carpool && showCarpool) {
            txts.add(activity.getString(R.string.IDS_CARPOOL_LANES).toLowerCase());
        }
        if (unpaveed) {
            txts.add(activity.getString(R.string.IDS_UNPAVED_ROADS).toLowerCase());
        }

        // Up to five items are joined with the localized "and" before the last one; for example,
        // with only tolls and ferries present the suffix is a space, the toll text, a space, the
        // "and" text, a space, the ferry text and a period.
        if (txts.isEmpty()) {
            routeDetail.setVisibility(View.GONE);
            rd.setVisibility(View.GONE);
        } else {
            if (txts.size() == 1) {
                txt += " " + (String) txts.get(0) + ".";
            } else if (txts.size() == 2) {
                txt +=
                        " " + (String) txts.get(0) + " " +
                                activity.getString(R.string.IDS_AND) + " " +
                                (String) txts.get(1)
                                + ".";
            } else if (txts.size() == 3) {
                txt +=
                        " " + (String) txts.get(0) + " ," + (String) txts.get(1) + " " +
                                activity.getString(R.string.IDS_AND) + " " +
                                (String) txts.get(2) + ".";
            } else if (txts.size() == 4) {
                txt +=
                        " " + (String) txts.get(0) + " ," + (String) txts.get(1) + " ," +
                                (String) txts.get(2) + " " +
                                activity.getString(R.string.IDS_AND) +
                                " " + (String) txts.get(3) + ".";
            } else if (txts.size() == 5) {
                txt +=
                        " " + (String) txts.get(0) + " ," + (String) txts.get(1) + " ," +
                                (String) txts.get(2) + " ," +
                                (String) txts.get(3) + " " + activity.getString(R.string.IDS_AND) +
                                " " + (String) txts.get(4) + ".";
            }
            routeDetail.setVisibility(View.VISIBLE);
            rd.setVisibility(View.VISIBLE);
            routeDetail.setText(txt);
            rd.setText(txt);
        }
    }

    /**
     * Rebuilds the view tree from R.layout.rts, rebinds every child field, sets focus and key
     * listeners, refreshes the header and tabs, then reapplies the current stage. setMode clears
     * mapInitialized and routesDrawn before calling it, so the new map is initialized from
     * scratch.
     */
    private void initView() {
        DebugLog.debug(this, "[initView]");
        if (inflatedView != null && (inflatedView instanceof ViewGroup)) {
            this.removeView(inflatedView);
        }
        inflatedView = inflate(activity, R.layout.rts, null);
        this.addView(inflatedView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        mapView = (AvatarTileMapView) inflatedView.findViewById(R.id.route_selector_map);
        tileMapView = mapView.getTileMapView();
        // Point markers stay hidden and only route lines are drawn until a map-stage tab click
        // calls showRouteMarkers.
        tileMapView.getRenderer().setMarkersVisible(false);

        tileMapView.getRenderer().setRoutesVisible(true);

        destinationName =
                (TextView) inflatedView.findViewById(R.id.destination_name);
        routeSwitcher =
                (LinearLayout) inflatedView.findViewById(R.id.route_switcher);
        tabsHeader = (RTSRouteTabsHeader) inflatedView.findViewById(R.id.tabs);
        routeDetail =
                (TextView) inflatedView.findViewById(R.id.route_detail);
        routeStart =
                (LinearLayout) inflatedView.findViewById(R.id.route_start);
        optionsLayout =
                (LinearLayout) inflatedView.findViewById(R.id.rts_options);
        optionsImage =
                (ImageView) inflatedView.findViewById(R.id.rts_options_img);
        mapParent =
                (FrameLayout) inflatedView.findViewById(R.id.route_selector_map_parent);
        listParent =
                (LinearLayout) inflatedView.findViewById(R.id.route_selector_list_parent);
        listContent =
                (FrameLayout) inflatedView.findViewById(R.id.route_selector_list_content);

        listHeader = new RouteListHeaderView(activity, getTripListType());

        routeSwitcher.setFocusable(true);
        optionsLayout.setFocusable(true);
        routeStart.setFocusable(true);

        optionsLayout.setOnKeyListener(new RightKeyListener(this));
        routeSwitcher.setOnKeyListener(new LeftKeyListener(this));
        
        // Must run before setScreenMode so the tabs already exist when a list stage clicks the
        // selected tab.
        refreshViews();

        setScreenMode(screenMode);
    }

    /**
     * Binds the zoom seek bar and the map touch handler, then draws every trip with the selected
     * index highlighted, focused on currentLocation and fitted to the controller's bounding box.
     * With no trips it returns before setting mapInitialized, so the next map-stage setScreenMode
     * calls initMap again.
     */
    private void initMap() {
        DebugLog.debug(this, "[initMap]");
        tileMapView.getZoomController().bindSeekBar(
                inflatedView.findViewById(R.id.zoom_level_seek_bar));
        tileMapView.getRenderer().setMapTouchable(true);
        tileMapView.setMapEventListener(new RouteMapTouchHandler(this));

        // getTrips() based on the current screen mode
        int selectedTabIndex = activity.getNavHandler().getRouteIndex();
        Vector calculatedTrips = getTrips();
        if (calculatedTrips == null || calculatedTrips.isEmpty()) {
            return;
        }

        tileMapView.getRenderer().showTripRoute(
                selectedTabIndex,
                calculatedTrips,
                getRouteIds(),
                currentLocation,
                getRouteDisplayOptions());

        mapInitialized = true;

    }

    /**
     * Clears listParent and refills it with the header followed by a DirectionListView for the
     * selected trip, then points the header, list and detail text at that trip. The handler's
     * route index must be within the trip vector; with no trips the panel is left empty.
     */
    private void initDirectionListView() {
        DebugLog.debug(this, "[initDirectionListView]");
        listParent.removeAllViews();
        int selectedTabIndex = activity.getNavHandler().getRouteIndex();
        Vector calculatedTrips = getTrips();
        if (calculatedTrips == null || calculatedTrips.isEmpty()) {
            return;
        }
        ITrip t = (ITrip) calculatedTrips.get(selectedTabIndex);
        directionList = new DirectionListView(activity, t, false, true, true);
        directionList.setScrolled(false);
        LinearLayout.LayoutParams listParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // With weight 1 the list takes whatever height the header leaves over.
        listParams.weight = 1;
        directionList.setLayoutParams(listParams);

        listHeader.setUncertainMode(uncertainMode);
        listParent.addView(listHeader);

        listParent.addView(directionList);

        updateTrip(t);
        updateRouteDetail(t);

    }

    /**
     * Fills a fixed array of MAX_ROUTE_COUNT slots with route IDs in trip order; for example, two
     * trips give {id0, id1, null}, and a null trip vector gives three nulls.
     */
    private byte[][] getRouteIds() {
        Vector calculatedTrips = getTrips();
        byte[][] routeIds = new byte[MAX_ROUTE_COUNT][];
        if (calculatedTrips != null) {
            int size = calculatedTrips.size();
            ITrip t = null;
            for (int i = 0; i < size && i < MAX_ROUTE_COUNT; i++) {
                t = (ITrip) calculatedTrips.get(i);
                routeIds[i] = t.getRouteInfo().getRouteID();
            }
        }
        return routeIds;
    }

    /**
     * The controller's bounding box is what the renderer receives as the display-options argument.
     */
    private BoundingBox getRouteDisplayOptions() {
        return activity.getNavController().getBoundingBox();
    }

    /**
     * Re-highlights the selected route among the already known route IDs without passing the trips
     * again, then adds a RouteItemSelectionListener layer to the renderer.
     */
    private void showRoutesOnMap() {
        int selectedTabIndex = activity.getNavHandler().getRouteIndex();
        DebugLog.debug(this, "[initDirectionListView]index:" + selectedTabIndex);
        tileMapView.getRenderer().showRoute(
                selectedTabIndex,
                true,
                getRouteIds(),
                getRouteDisplayOptions());

        if (tileMapView != null) {
            tileMapView.getRenderer().addLayer(new RouteItemSelectionListener(this));
        }
    }

    /**
     * Acts only after initDirectionListView has created directionList; it then moves the header,
     * list and detail to the newly selected trip instead of rebuilding the list.
     */
    private void refreshDirections() {
        if (directionList != null) {

            int selectedTabIndex = activity.getNavHandler().getRouteIndex();
            Vector calculatedTrips = getTrips();
            if (calculatedTrips == null || calculatedTrips.isEmpty()) {
                return;
            }
            ITrip t = (ITrip) calculatedTrips.get(selectedTabIndex);
            updateTrip(t);
            updateRouteDetail(t);
        }
    }

    /**
     * Shows one panel and hides the other, and makes the switcher offer the opposite view: map
     * stages show the list icon and the IDS_LIST text, list stages show the map icon and the
     * IDS_MAP text.
     */
    private void updateSwitcher() {
        final ImageView list =
                (ImageView) inflatedView.findViewById(R.id.navigation_route_list_switcher);
        final ImageView map =
                (ImageView) inflatedView.findViewById(R.id.navigation_route_map_switcher);

        switch (screenMode) {
            case SELECT_ROUTE:
            case DETOUR_COMPARE:
                // route choices or detour compare, need to set switch to LIST
                mapParent.setVisibility(View.VISIBLE);
                listContent.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                map.setVisibility(View.GONE);
                ((TextView) routeSwitcher.findViewById(R.id.route_switcher_text))
                        .setText(R.string.IDS_LIST);
                break;
            case SELECT_ROUTE_LIST:
            case DETOUR_COMPARE_LIST:
                // route choices list view or detour compare
                mapParent.setVisibility(View.GONE);
                listContent.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                map.setVisibility(View.VISIBLE);
                ((TextView) routeSwitcher.findViewById(R.id.route_switcher_text)).setText(R.string.IDS_MAP);
                break;
        }
    }

    private void refreshViews() {
        updateSwitcher();
        setupHeader();
    }

    /**
     * Takes the destination name from the first trip, installs the switcher and start click
     * listeners, rebuilds the tabs and sets up the options button. The select stages get route
     * options, and the detour stages get a refresh action with its own icon. With no trips,
     * getTrips returns null and none of this is set up.
     */
    private void setupHeader() {
        Vector calculatedTrips = getTrips();
        if (calculatedTrips != null) {

            ITrip t = (ITrip) calculatedTrips.get(0);
            String dest = TripUtils.getDestinationName(activity, t);
            destinationName.setText(dest);

            routeSwitcher.setOnClickListener(new ListToggleClickListener(this));

            refreshTabs();

            routeStart.setOnClickListener(new RouteSelectClickListener(this));

            switch (screenMode) {
                case SELECT_ROUTE:
                case SELECT_ROUTE_LIST:
                    optionsImage.setImageResource(R.drawable.options);
                    optionsLayout.setOnClickListener(new RouteOptionsClickListener(this));
                    break;

                case DETOUR_COMPARE:
                case DETOUR_COMPARE_LIST:
                    optionsImage.setImageResource(R.drawable.btn_detour_options);
                    optionsLayout.setOnClickListener(new RefreshClickListener(this));
                    break;

            }
        }
    }

    /**
     * Clears the header first, so it stays empty when there are no trips; otherwise it adds one
     * tab per trip with its vector index, title, subtitle, congestion icon and the shared
     * listeners.
     */
    private void refreshTabs() {
        tabsHeader.removeAllViews();

        Vector<ITrip> calculatedTrips = getTrips();
        if (calculatedTrips == null || calculatedTrips.isEmpty()) {
            return;
        } else {
            ITrip t = null;
            for (Object obj : calculatedTrips) {
                t = (ITrip) obj;
                boolean isRecRoute = false;
                if (calculatedTrips.indexOf(t) == 0) {
                    isRecRoute = true;
                }
                String title = getRouteTitle(t, isRecRoute);
                String subTitle = getRouteSubtitle(t, isRecRoute);
                int congestionDrawable = TripUtils.getTripDelayCongestionIcon(t);
                
                tabsHeader.addTab(calculatedTrips.indexOf(t), title, subTitle, congestionDrawable, clickListener, focusListener, keyListener);
            }
        }
    }

    private boolean isMapVisible() {
        if (tileMapView != null && tileMapView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    final void refreshNavigation() {
        tileMapView.getRenderer().refreshMap();
    }

    /**
     * Returns a fresh Vector on each call, so adding to or removing from it never changes the
     * controller's list. In the detour stages the current trip goes first; for example, a current
     * trip plus two alternatives gives three entries with the current one at index 0. An empty
     * result becomes null, so callers must handle null.
     */
    final Vector getTrips() {
        Vector vec = new Vector();
        switch (screenMode) {
            case SELECT_ROUTE:
            case SELECT_ROUTE_LIST:
                vec.addAll(activity.getNavController().getTrips());
                break;
            case DETOUR_COMPARE:
            case DETOUR_COMPARE_LIST:
                vec.add(activity.getCurrentTrip());
                vec.addAll(activity.getNavController().getTrips());
                break;
        }

        if (vec.isEmpty()) {
            DebugLog.warn("RTS", "Null returned from getTripVectorBySelectorType()");
            vec = null;
        }

        return vec;
    }

    /**
     * Detour stages map to RTS_DETOUR and the select stages to RTS_TRIP.
     */
    private ScreenMode getTripListType() {
        ScreenMode result = ScreenMode.RTS_TRIP;
        switch (screenMode) {
            case SELECT_ROUTE:
            case SELECT_ROUTE_LIST:
                result = ScreenMode.RTS_TRIP;
                break;
            case DETOUR_COMPARE:
            case DETOUR_COMPARE_LIST:
                result = ScreenMode.RTS_DETOUR;
        }

        return result;
    }

    /**
     * When the screen is cancelled, the map's loader is started again if the map exists.
     */
    @Override
    public void onCancel() {
        if (tileMapView != null) {
            tileMapView.startLoader();
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
    }

    /**
     * Both stage groups end with the roadside-assistance item. Before it, the detour stages add a
     * traffic-list item, but only when the map is visible, the current trip's traffic isn't
     * reported unavailable and addTrafficIncidents caches at least one incident. Building the menu
     * therefore also updates incidentIndex.
     */
    @Override
    public void populateMenu(Menu menu) {
        switch (screenMode) {
            case SELECT_ROUTE:
            case SELECT_ROUTE_LIST:
                MenuItem item = menu
                        .add(Menu.NONE, 45, Menu.NONE, activity.getString(
                                R.string.IDS_ROADSIDE_ASSISTANCE));
                item.setIcon(R.drawable.roadside_assistance);

                break;
            case DETOUR_COMPARE:
            case DETOUR_COMPARE_LIST:
                if (isMapVisible()) {
                    ITrip currentTrip = activity.getCurrentTrip();
                    if (!TripUtils.isTrafficUnavailable(currentTrip)) {
                        boolean isAdded = addTrafficIncidents(tileMapView);
                        if (isAdded) {
                            item = menu
                                    .add(Menu.NONE,
                                            28,
                                            Menu.NONE,
                                            activity.getString(R.string.IDS_TRAFFIC) + " " +
                                                    activity.getString(R.string.IDS_LIST));
                            item.setIcon(R.drawable.menu_incidents);
                        }
                    }
                }

                item = menu
                        .add(Menu.NONE, 45, Menu.NONE, activity.getString(
                                R.string.IDS_ROADSIDE_ASSISTANCE));
                item.setIcon(R.drawable.roadside_assistance);

                break;
        }
    }

    /**
     * Gets the index from the tab's position in the header and stores it in the handler. It
     * redraws only when the index changed or the routes haven't been drawn yet. List stages
     * refresh the directions and refocus the route. Map stages re-show the routes; on the first
     * draw they show the selected route's markers, add a bubble at each route's label point when
     * there is more than one route, and turn auto-zoom off.
     */
    public void onRouteTabClick(View tab) {
        DebugLog.debug(this, "[onClick]");
        RTSRouteTab currentTab = (RTSRouteTab) tab;
        int selectedTabIndex = tabsHeader.indexOfChild(currentTab);
        DebugLog.debug(this, "[onClick]selectedTabIndex:" + selectedTabIndex);
        // Re-clicking the tab that is already selected leaves the header's selection alone.
        if (activity.getNavHandler().getRouteIndex() != selectedTabIndex) {
            tabsHeader.setSelectedTab(tab);
        }

        boolean isNeedRefresh = true;
        if (routesDrawn &&
                (activity.getNavHandler().getRouteIndex() == selectedTabIndex)) {
            isNeedRefresh = false;
        }

        // Stored before any redraw because showRoutesOnMap and refreshDirections read the index
        // back from the handler.
        activity.getNavHandler().setRouteIndex(selectedTabIndex);

        if (isNeedRefresh) {
            DebugLog.debug(this, "[onClick]isNeedRefresh selectedTabIndex:" + selectedTabIndex);
            if (screenMode == RouteSelectionStage.SELECT_ROUTE_LIST ||
                    screenMode == RouteSelectionStage.DETOUR_COMPARE_LIST) {
                refreshDirections();
                focusRoute(selectedTabIndex);
            } else {
                showRoutesOnMap();

                final Vector vec = getTrips();
                if (vec == null || vec.isEmpty()) {
                    return;
                }

                if (routesDrawn) {
                    focusRoute(selectedTabIndex);
                } else {

                    RouteInformation rInfo = ((ITrip) vec.get(selectedTabIndex)).getRouteInfo();
                    tileMapView.getRenderer().showRouteMarkers(rInfo, true);

                    for (Object obj : vec) {
                        ITrip t = (ITrip) obj;
                        GPSPoint gp = t.getRouteInfo().getLabelPoint();
                        DebugLog.debug(this, "[onClick]gp:" + gp);
                        int i = vec.indexOf(t);
                        if (selectedTabIndex == i) {
                            updateRouteDetail(t);
                            if (vec.size() > 1) {
                                addBubble(gp, i, true);
                            }
                        } else {
                            if (vec.size() > 1) {
                                addBubble(gp, i, false);
                            }
                        }
                    }

                    // From here on, map-stage clicks only call focusRoute, and a repeated click on
                    // the same tab does nothing.
                    routesDrawn = true;
                    tileMapView.getRenderer().setAutoZoom(false);
                }
            }
        }
    }

    /**
     * Requires directionList to exist, so it is only reached after initDirectionListView; the
     * header is updated before the list.
     */
    public void updateTrip(ITrip t) {
        listHeader.onTripSelected(t);
        //Reset DirectionListView & header.
        directionList.refreshTrip(t);
    }

    @Override
    public void onTripSelected(ITrip t) {
    }

    /**
     * Moves the avatar to the new fix and updates uncertain mode; the list header only sees the
     * new mode the next time the list is rebuilt.
     */
    public void onGetNewLocation(FlaggedLocation loc) {
        DebugLog.debug(this, "[onGetNewLocation]loc:" + loc);
        if (mapView != null) {
            mapView.setCurrentGPS(Utilities.toGpsDataFromAndroid(loc), loc.getAccuracy(), false);
        }
        updateUncertainMode(loc);
    }

    public void sendRequest() {
        final UiEngine engine = UiEngine.initialize(activity);
        engine.dispatch(7035, null, null);
    }

    @Override
    public void showTrip(ITrip t) {
    }

    /**
     * Ignores its argument. It captures the last device fix as the map focus, clears both drawing
     * flags and rebuilds the whole view, so the next map stage draws the routes from scratch.
     */
    @Override
    public void setMode(int mode) {
        android.location.Location lastFix = UiEngine.getInstance().getLocationHelper().getLastLocation();
        // The focus is the last device location; without one the routes are shown without focus.
        currentLocation = null;
        if (lastFix != null) {
            currentLocation = new Location();
            currentLocation.setLatitude(lastFix.getLatitude());
            currentLocation.setLongitude(lastFix.getLongitude());
        }
        routesDrawn = false;
        mapInitialized = false;
        initView();
    }

    /**
     * Only the detour stages repaint the map here; the select stages do nothing.
     */
    @Override
    public void refresh() {
        if (screenMode == RouteSelectionStage.DETOUR_COMPARE ||
                screenMode == RouteSelectionStage.DETOUR_COMPARE_LIST) {
            tileMapView.getRenderer().refreshMap();
        }

    }

    /**
     * Resets to the first route and the handler's current stage without inflating again. It clears
     * the focus location and both drawing flags and rebuilds the header and tabs, then lets
     * setScreenMode redraw the map or rebuild the list.
     */
    public void refreshSelectorScreen() {
        DebugLog.debug(this, "[updateRouteSelectorScreen]");
        screenMode = activity.getNavHandler().getSelectionStage();
        currentLocation = null;
        mapInitialized = false;
        routesDrawn = false;
        activity.getNavHandler().setRouteIndex(0);
        setupHeader();
        setScreenMode(activity.getNavHandler().getSelectionStage());
    }

    /**
     * While this view is attached in a map stage, the root screen doesn't take touches;
     * onDetachedFromWindow always turns them back on, so leaving the screen never leaves the root
     * disabled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        if (screenMode == RouteSelectionStage.SELECT_ROUTE || screenMode == RouteSelectionStage.DETOUR_COMPARE) {
            activity.getNavScreen().getRootScreen().setTouchEnabled(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.getNavScreen().getRootScreen().setTouchEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        return touchEnabled ? super.dispatchTouchEvent(evt) : true;
    }

    /**
     * Uses incidentIndex as last set by addTrafficIncidents, or 0 if that never ran.
     */
    public void showIncidentDetails() {
        NavIntentHelper.openTrafficIncident(
                activity,
                0,
                (byte) 1,
                incidentIndex);
    }

    public boolean isRouteOnMap() {
        return tileMapView.getRenderer().hasActiveRoute();
    }

    public RouteSelectionStage getScreenMode() {
        return screenMode;
    }

    /**
     * Forwards to the avatar map view when it exists; the constructor calls resumeMap right after
     * initView.
     */
    public void pauseMap() {
        if (mapView != null) {
            mapView.pause();
        }
    }

    public void resumeMap() {
        if (mapView != null) {
            mapView.resume();
        }
    }

    public void setBubbleAutoPosition(boolean bool) {
        tileMapView.getRenderer().setBubbleAutoPosition(bool);
    }
}
