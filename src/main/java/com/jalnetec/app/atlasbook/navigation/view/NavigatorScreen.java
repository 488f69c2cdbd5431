/*
 * A navigation screen base class that stacks a header, a middle area and a footer inside an
 * inflated layout. It drives them through a trip's life: initial build, position refreshes,
 * recalculation notices and the arrival panel. Subclasses supply the actual views through the
 * abstract fill and init hooks and decide what navigating means. Shared flags such as tripStarted,
 * recalcShown and pendingResume make one-time setup and recalculation display depend on earlier
 * calls. Touches go to header parts first, and the header and footer areas are reported as
 * excluded rectangles to the activity's root screen on every layout.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.PlaceSerializer;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

/**
 * Subclasses must assign headerView in fillHeader and footerView in initFooter, because initHeader
 * and initFooterView add whatever those fields hold right after the hooks return.
 */
public abstract class NavigatorScreen extends FrameLayout implements NavigationViewController {
    public static final float DEFAULT_SCALE = 1.0f;
    protected NavigatorHeaderView headerView;
    protected NavigatorFooterView footerView;
    private TextView arrivePlaceName;

    /**
     * Set by setResume and consumed once by updateKeepScreenState, which then calls refresh to
     * show the recalculation footer again.
     */
    private boolean pendingResume = false;

    /**
     * Guards the one-time build of middle content, header and footer in switchMode; it stays false
     * if that build throws, so the next call retries it.
     */
    protected boolean tripStarted = false;
    protected boolean exceeded = false;
    /**
     * True while the recalculation footer is shown; refresh sets it and the non-3 branch of
     * showRecalc clears it.
     */
    protected boolean recalcShown = false;
    protected boolean detourStarted = false;

    protected NavigationMainActivity activity;
    
    protected ITrip trip;

    /**
     * Header modes passed through setHeaderMode to the header view's updateState.
     */
    public static final byte MODE_NONE = -1;
    public static final byte MODE_DEFAULT = 0;
    public static final byte MODE_ALTERNATE = 1;
    
    protected View rootView;
    protected FrameLayout headerParent;

    protected FrameLayout navViewParent;

    protected FrameLayout footerParent;
    
    protected TextView fpsView;
    protected View recalcTextView;
    
    /**
     * The context must be a NavigationMainActivity or the cast throws. The screen keeps itself on
     * and disables the keyguard from construction; onCancel or arrival in switchMode re-enables
     * the keyguard.
     */
    public NavigatorScreen(Context context) {
        super(context);
        activity = (NavigationMainActivity) context;

        setKeepScreenOn(true);
        activity.getScreenLock().setKeyguardDisabled(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.navigator, null);
        addView(rootView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        headerParent = (FrameLayout) rootView.findViewById(R.id.navigator_header_parent);
        navViewParent = (FrameLayout) rootView.findViewById(R.id.navigator_navview_parent);
        footerParent = (FrameLayout) rootView.findViewById(R.id.navigator_footer_parent);
        
        fpsView = (TextView) rootView.findViewById(R.id.fps);
        fpsView.setVisibility(View.INVISIBLE);
        
        recalcTextView = rootView.findViewById(R.id.navigator_recalc_on_call_txt);
    }
    
    /**
     * Views are inflated by the delegated constructor before loadTrip, so the first switchMode
     * already finds the header, middle and footer containers.
     */
    public NavigatorScreen(Context context, ITrip trip) {
        this(context);
        loadTrip(trip);
    }
    
    /**
     * Stops at the first parent that is not a View, which is the window root, so only real view
     * ancestors are checked.
     */
    private boolean isViewVisible(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            // Traverse through the parent hierachy and check whether any
            // of them is invisible. We have to do this because when an
            // ancestor is invisible, the child view may still be reported 
            // as "visible".
           ViewParent parents = v.getParent();
           while (parents != null && parents instanceof View) {
               if (((View) parents).getVisibility() != View.VISIBLE) {
                   return false;
               }
               parents = ((View) parents).getParent();
           }
           return true;
        } else {
            return false;
        }
    }    
    
    /**
     * Converts the touch from this screen's local coordinates to window coordinates and tests it
     * against the rect TripUtils.getViewRect gives. For example, with this screen at window
     * (0,50), a touch at local (10,20) becomes (10,70); if the rect starts at (0,60) the event is
     * moved to (10,10) and delivered. The event is only rewritten on a hit, and the caller stops
     * trying other views once this returns true.
     */
    private boolean dispatchTouchToView(View v, MotionEvent event) {
        if (v != null && isViewVisible(v)) {
            int location[] = new int[2];

            getLocationInWindow(location);           
            float x = event.getX() + location[0];
            float y = event.getY() + location[1];
            Rect r = TripUtils.getViewRect(v);
            if (r != null && r.contains((int) x, (int) y)) {                
                event.setLocation(x - r.left, y - r.top);
                v.dispatchTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once, at the end of the first build in switchMode. After arrival the screen may turn
     * off; otherwise it is woken and kept on. A pending resume replays refresh only now, because
     * refresh needs footerView, which is built just before this call.
     */
    private void updateKeepScreenState() {
        if (activity.getNavController().hasArrived()) {
            setKeepScreenOn(false);
        } else {
            activity.getScreenLock().wakeUpScreen();
            setKeepScreenOn(true);
        }
        if (pendingResume) {
            refresh();
            pendingResume = false;
        }
        activity.onNavigatorInitialized();
    }
    
    /**
     * Must run after the arrival content is inflated, since it looks the buttons up in rootView;
     * it also assigns arrivePlaceName, which refreshArrival uses right after.
     */
    private void initArriveButtons() {
        arrivePlaceName = (TextView) rootView.findViewById(R.id.nav_arrive_place_name);

        Button finishButton = (Button) rootView.findViewById(R.id.nav_arrive_finish);
        Button addButton = (Button) rootView.findViewById(R.id.nav_arrive_add);
        Button shareButton = (Button) rootView.findViewById(R.id.nav_arrive_share);

        finishButton.setOnClickListener(new NavigatorScreenClickListener(this));
        // The add button keeps a listener only when the destination is not yet a stored favorite;
        // otherwise it is removed from the layout.
        if (!hasDestinationLocation(trip)) {
            addButton.setOnClickListener(new NavigatorMapClickListener(this));
        } else {
            addButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new NavigatorActionClickListener(this));
    }
    
    /**
     * Failures from switchMode are already caught there; this extra catch keeps loadTrip from
     * failing on anything else.
     */
    private void initControls(ITrip trip) {
        try {
            switchMode(trip); 
            TripUtils.ignoreMessage("initControls");            
        } catch (Exception e) {
            Logger.debug(this, "Error ocurr when init Controls " + e.toString());
            Logger.printException(e);
        }
    }

    /**
     * Returns true only when the destination place has a location and the favorite store finds an
     * entry at that location; a missing place or location gives false.
     */
    private boolean hasDestinationLocation(ITrip trip) {
        Place dest = TripUtils.getDestinationPlace(trip);
        if (dest == null || dest.getLocation() == null) {
            return false;
        }

        return (UiEngine.initialize(activity).getChHelper().getFavoriteStore().findByLocation(dest.getLocation()) != null);
    }

    /**
     * Releases the keyguard and drops references to the views and trip; after this the container
     * fields are null.
     */
    @Override
    public void onCancel() {
        activity.getScreenLock().setKeyguardDisabled(false);
        if (footerView != null) {
            footerView.onCancel();
        }
        
        footerView = null;
        headerParent = null;
        navViewParent = null;
        footerParent = null;
        headerView = null;
        trip = null;
    }

    @Override
    public void setPageIndex(int curPage) {
        // set page index to footer view for the sar
        if (footerView != null && isNavigating()) {
            footerView.setPageIndex(curPage);
        }
    }
    
    /**
     * Before arrival six items are added; after arrival none are. In restricted mode every item
     * whose id is not 8, 7 or 38 is disabled, so of the items added here only id 8 stays enabled.
     */
    @Override
    public void populateMenu(Menu menu) {
    
        // no options available once arrived
        if (!activity.getNavController().hasArrived()) {
            menu.add(Menu.NONE, 44, Menu.NONE, activity.getString(R.string.IDS_ROUTE_OPTIONS)).setIcon(R.drawable.options);
            menu.add(Menu.NONE, 45, Menu.NONE, activity.getString(R.string.IDS_ROADSIDE_ASSISTANCE)).setIcon(R.drawable.roadside_assistance);
            menu.add(Menu.NONE, 14, Menu.NONE, activity.getString(R.string.IDS_FINDING_NEARBY)).setIcon(R.drawable.menu_find);
            menu.add(Menu.NONE, 33, Menu.NONE, activity.getString(R.string.IDS_CALL)).setIcon(R.drawable.menu_call);
            menu.add(Menu.NONE, 8, 1, activity.getString(R.string.IDS_SHARE)).setIcon(R.drawable.menu_share);
            menu.add(Menu.NONE, 39, 1, activity.getString(R.string.IDS_LOCATION_INFO)).setIcon(R.drawable.menu_locator);
        }
       
        // Restricted mode: update menu item state
        if (activity.getNavController().isRestrictedMode()) {
            int count = menu.size();
            for (int i = 0; i < count; i++) {
                MenuItem menuItem = menu.getItem(i);
                // Keep only a few items enabled
                if (menuItem.getItemId() != 8
                        && menuItem.getItemId() != 7
                        && menuItem.getItemId() != 38) {
                    // Disable the menu.
                    menuItem.setEnabled(false);
                }
            }
        }
    }

    /**
     * Initializes the middle content, header and footer for the trip on the
     * first call and updates the controls afterwards.
     * 
     * @param trip
     */
    public void switchMode(ITrip trip) {
        // Once the trip has arrived after being started, this only releases the screen and
        // keyguard and skips updateControls. Before arrival, the first call builds everything and
        // later calls only update controls. A null trip on the first call throws and is caught
        // below, leaving tripStarted false.
        try {
            // if the trip has already arrived, stop keeping the screen on
            if (activity.getNavController().hasArrived() && tripStarted) {
                setKeepScreenOn(false);              
                activity.getScreenLock().setKeyguardDisabled(false);
            } else {
                if (!tripStarted) {                    
                    if (trip == null) {
                        Logger.error("MODE", "trip is null!");
                        throw new NullPointerException("trip is null!");
                    }
                    // Middle content is built before header and footer, and updateKeepScreenState
                    // must follow the footer because its refresh step uses footerView.
                    initMiddleContent(trip);
                    initHeader(trip);
                    initFooterView(trip);
                    updateKeepScreenState();
                    tripStarted = true;
                }

                updateControls();
            }
        } catch (Exception e) {
            Logger.debug(this, "Error ocurr when switch mode " + e.toString());
            Logger.printException(e);
        }
    }
    
    public void setHeaderMode(ITrip trip, byte mode) {
        if (headerView != null) {
            headerView.updateState(trip, mode);
        }
    }
    
    protected abstract void fillMiddleContent(ITrip trip, IUpdatePosition info);
    
    /**
     * Subclasses add their own Rect entries here; onLayout passes them to the root screen with the
     * header rects.
     */
    protected void collectExcludeRects(Vector rects) {
        // Do nothing
    }
    
    // ///////////////////////////////////////////////////////////////////////
    // NavigationViewController interface implementation.
    // ///////////////////////////////////////////////////////////////////////
    
    @Override
    public void setMode(int newMode) {
        // The requested mode is not used; the middle content is rebuilt only after arrival so it
        // can switch to the arrival view.
        if (activity.getNavController().hasArrived()) {
            initMiddleContent(trip);
        }
        updateControls();
    }
    
    @Override
    public void onTripSelected(ITrip trip) {
        // Do nothing: Not needed
    }
    
    /**
     * This function is called whenever there is a an update of trip information
     * 
     * @param trip
     * @param info
     */
    public void refreshViews(ITrip trip, IUpdatePosition info) {
        
        // The trip is stored even when fillViews later stops the refresh, so other methods see the
        // latest trip.
        this.trip = trip;
        if (this.trip == null) {
            Logger.debug(this, "Trip is null ");
            return;
        }
        // Each stage has its own try block, so a failure in the header, middle or footer does not
        // stop the rest. A false from fillViews ends the refresh, but an exception from it is only
        // logged and the refresh continues.
        try {
            if (!fillViews(trip)) {
                Logger.debug(this, "Return before fill views .");
                return;
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception popup when nav: " + e.toString());
            Logger.printException(e);
        }
        
        try {
            // headerView is not null-checked here; if it is missing, the exception is logged and
            // the refresh goes on.
            headerView.onTripSelected(this.trip);
        } catch (Exception e) {
            Logger.debug(this, "Exception popup when refresh header: " + e.toString());
            Logger.printException(e);
        }
        
        try {
            fillMiddleContent(this.trip, info);
            
            // The on-call recalculation text is shown only while the stage is
            // TIME_OUT_AND_VOICE_CALLING and hidden in every other stage.
            if (recalcTextView != null) {
                if (activity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
                    recalcTextView.setVisibility(View.VISIBLE);
                } else {
                    recalcTextView.setVisibility(View.GONE);
                }
            }            
        } catch (Exception e) {
            Logger.debug(this, "Exception popup when refresh middle: " + e.toString());
            Logger.printException(e);
        }

        try {
            // update footer view
            if (footerView != null) {
                footerView.onTripSelected(this.trip);
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception popup when refresh footer: " + e.toString());
            Logger.printException(e);
        }
        
        try {
            updateControls();
        } catch (Exception e) {
            Logger.debug(this, "Exception popup when update controls: " + e.toString());
            Logger.printException(e);
        }
    }
    
    @Override
    public void refresh() {
        // While navigating, the recalculation footer is shown unless a route is being requested
        // with the feature enabled. That early return also skips hiding the header alert.
        if (footerView != null) {
            if (isNavigating()) {
                // show recalc status in footer view
                if (activity.getNavController().getStage() == FixRequestState.REQUESTING_ROUTE && TripUtils.isFeatureEnabled()) {
                    return;
                }
                footerView.showRecalcFooter(footerParent);
                recalcShown = true;
                updateControls();
            }
        }
        if(headerView != null) {
            headerView.hideAlert();
        }
    }
     
    /**
     * Status 3 only hides the recalculation children of the footer, and only during
     * TIME_OUT_AND_VOICE_CALLING. Any other status takes the default branch: it dismisses the
     * footer, clears recalcShown, updates controls and hides the on-call text.
     */
    public void showRecalc(int status) {
        try {
            switch (status) {
            case 3:
                if (activity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
                    if (footerView != null) {
                        footerView.hideRecalcChildren();
                    }
                }
                break;
            default:
                // Dismiss the recalculation notification.
                if (footerView != null) {
                    footerView.hideRecalcFooter(footerParent);
                    recalcShown = false;
                    updateControls();
                }
                if (recalcTextView != null) {
                    recalcTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception when show recalc " + e.toString());
            Logger.printException(e);
        }
    }
    
    @Override
    public void showTrip(ITrip trip) {
        // A new trip marks the route as exceeded; showRecalc(1) takes the default branch to
        // dismiss a visible recalculation footer.
        setExceeded();
        // dismiss recalc if shown
        if (isRecalcShown()) {
            showRecalc(1);
        }
        // Dismiss the recalc flag in the header
        if(headerView != null) {
            headerView.showAlert();
        }
    }

    public abstract byte getScreenType();

    protected abstract void initMiddleContent(ITrip trip);
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Order of priority is header turn area, SAR container, turns, alert, then the whole root
        // view, then the nav view parent, then the default FrameLayout handling. Header parts are
        // skipped after arrival, when the header lives inside headerParent.
        boolean dispatched = false;
        if (headerView != null && !activity.getNavController().hasArrived()) {
            //
            // Find the header components from the heade view.
            //
            View headerComponent = headerView.findViewById(R.id.nav_dyn_header);
            dispatched = dispatchTouchToView(headerComponent, event);
            if (!dispatched) {
                headerComponent = headerView.findViewById(R.id.nav_dyn_header_sar_container);
                dispatched = dispatchTouchToView(headerComponent, event);
                if (!dispatched) {
                    headerComponent = headerView.findViewById(R.id.nav_dyn_turns);
                    dispatched = dispatchTouchToView(headerComponent, event);
                    if (!dispatched) {
                        headerComponent = headerView.findViewById(R.id.navigator_alert);
                        dispatched = dispatchTouchToView(headerComponent, event);
                    }
                }
            }
        }
        
        if (!dispatched && rootView != null) {
            // Make sure we dispatch the events to the rootview. It has
            // the buttons and so only to make sure they get a chance.
            //
            dispatched = rootView.dispatchTouchEvent(event);
        }
        
        if (!dispatched && navViewParent != null) {
            dispatched = navViewParent.dispatchTouchEvent(event);
        }
        // All events not handled here go to the parent.
        return dispatched ? dispatched : super.dispatchTouchEvent(event);
    }
    
    public abstract void refreshScreen();
    
    // Hides the Add button in the arrival panel if the destination
    // is already a known place.
    public void hideAddButtonIfKnown(ITrip trip) {
        this.trip = trip;
        if (hasDestinationLocation(this.trip)) {
            Button addButton = (Button) rootView.findViewById(R.id.nav_arrive_add);
            if (addButton != null) {
                addButton.setVisibility(View.GONE);
            }
        }
    }
    protected abstract TileMapView getTileMapView();
    
    protected abstract void fillHeader(ITrip trip);
    
    protected abstract void initFooter(ITrip trip);
    
    public abstract boolean isNavigating();
    /**
     * 
     * Update the navigation controls.
     */
    protected abstract void updateControls();

    /**
     * Fill information from a trip to views.
     * 
     * @param trip
     *            a <code>Trip</code>
     * @return false if the views should not be refreshed further
     */
    protected abstract boolean fillViews(ITrip trip);

    /**
     * Rebuilds the header and footer for the arrived state, where the header goes into
     * headerParent and the footer container is removed. Restricted mode clears the middle area and
     * shows a text cover instead of the arrival panel.
     */
    public void refreshArrival() {
        initHeader(trip);
        initFooterView(trip);
        if (rootView != null) {
            if (activity.getNavController().isRestrictedMode()) {
                navViewParent.removeAllViews();
                rootView.findViewById(R.id.navigator_arrive_text_cover).setVisibility(View.VISIBLE);
            } else {
                // The old arrival cover is removed before the arrival content is inflated, so
                // repeated calls do not leave the cover on top.
                FrameLayout arvMiddleContent = (FrameLayout)((LinearLayout)rootView).findViewById(R.id.arrival_screen_container);
                View arrivalCover = arvMiddleContent.findViewById(R.id.navigator_arrive_cover);
                if (arrivalCover != null) {
                    arvMiddleContent.removeView(arrivalCover);
                }
                arvMiddleContent.addView(View.inflate(activity, R.layout.navigation_arrive_middle_content, null));
                initArriveButtons();
                if (trip != null) {
                    String placeName = trip.getRouteInfo().getDestination().getName();
                    // Stored home and work names are replaced by localized labels; a null or empty
                    // result hides the name view rather than showing a blank line.
                    if (PlaceSerializer.isHomeName(placeName)) {
                        placeName = activity.getString(R.string.IDS_MY_HOME);
                    } else if (PlaceSerializer.isWorkName(placeName)) {
                        placeName = activity.getString(R.string.IDS_MY_WORK);
                    }
                    if (placeName != null && placeName.length() > 0) {
                        arrivePlaceName.setText(placeName);
                        arrivePlaceName.setVisibility(View.VISIBLE);
                    } else {
                        arrivePlaceName.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The trip is stored whether or not the trip has arrived; the activity shows the arrival only
     * when the nav controller reports arrival.
     */
    public boolean checkAndHandleArrival(ITrip trip) {
        this.trip = trip;
        if (activity.getNavController().hasArrived()) {
            activity.showArrival();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any previous header is removed from both possible parents before fillHeader creates a new
     * one, so rebuilding never leaves two headers. If fillHeader leaves headerView null, addView
     * throws and the exception is only logged.
     */
    protected void initHeader(ITrip trip) {
        try {
            headerParent.removeAllViews();
            if (headerView != null) {
                removeView(headerView);
                headerView = null;
            }
            fillHeader(trip);

            // After arrival the header sits inside headerParent with wrapped height. Before
            // arrival it is added to this screen at full size on top of rootView, which is why
            // touches are routed to its parts explicitly.
            if (activity.getNavController().hasArrived()) {
                headerParent.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                addView(headerView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
            if (activity.getNavController().isRecalculating()) {
                headerView.hideAlert();
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception when init header " + e.toString());
            Logger.printException(e);
        }
    }
   
    public void updateRecalcProgress(int progress) {
        if (footerView != null) {
            footerView.updateRecalcProgress(progress);
        }
    }

    public boolean isRecalcShown() {
        return recalcShown;
    }

    /**
     * Nothing in this class resets the flag; it only ever becomes true here, from showTrip or
     * setStartDetour.
     */
    public void setExceeded() {
        exceeded = true;
        Logger.debug("Exceed", "Exceed " + exceeded);
    }

    protected void initFooterView(ITrip trip) {
        try {
            footerParent.removeAllViews();
            // After arrival the footer container is hidden and detached from rootView, which must
            // therefore be a LinearLayout for the cast to work.
            if (activity.getNavController().hasArrived()) {
                footerParent.setVisibility(View.GONE);
                // remove footer from root view
                ((LinearLayout) rootView).removeView(footerParent);
            } else {
                initFooter(trip);
                if (footerView != null) {
                    LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    footerParent.addView(footerView, params);
                }
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception when init footer " + e.toString());
            Logger.printException(e);
        }
    }
    
    /**
     * Stores the trip before initControls so the first switchMode and later hooks see it.
     */
    public void loadTrip(ITrip trip) {
        try
        {
            this.trip = trip;
            initControls(trip);
        }
        catch (Exception e)
        {
            Logger.warn(this, "Exception when fill first trip");
            Logger.printException(e);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        int []mapViewLocation = new int[2];
        activity.getNavScreen().getRootScreen().getLocationInWindow(mapViewLocation);
        
        Vector excludeRects = new Vector();        
        // Add the header component bounds to the exclusion list.
        if (headerView != null && headerView.isShown() && !activity.getNavController().hasArrived()) {
            View headerComponent = headerView.findViewById(R.id.nav_dyn_turns);
            Rect rect = TripUtils.getViewRect(headerComponent);
            excludeRects.add(rect);

            headerComponent = headerView.findViewById(R.id.navigator_alert);
            rect = TripUtils.getViewRect(headerComponent);
            excludeRects.add(rect);
    
            headerComponent = headerView.findViewById(R.id.nav_dyn_header);
            rect = TripUtils.getViewRect(headerComponent);
            rect.offset(-mapViewLocation[0], -mapViewLocation[1]);                        
            excludeRects.add(rect);
        }
        
        collectExcludeRects(excludeRects);
        
        //
        // Footer component
        //
        Vector allRects = new Vector(excludeRects);
        if (footerView != null) {
            Rect rect = TripUtils.getViewRect(footerView);        
            allRects.add(rect);
        }
        
        if (activity != null) {
            activity.getNavScreen().getRootScreen().setExcludeRect(allRects);
        }        
    }
    
    /**
     * Records whether a recalculation was running at resume time so updateKeepScreenState can show
     * its footer again.
     */
    public void setResume() {
        activity.getScreenLock().wakeUpScreen();
        pendingResume = activity.getNavController().isRecalculating();
    }
    
    /**
     * Starting a detour also marks the route as exceeded.
     */
    public void setStartDetour() {
        detourStarted = true;
        setExceeded();
    }
}
