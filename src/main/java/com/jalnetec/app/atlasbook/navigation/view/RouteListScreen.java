/*
 * Shows the turn-by-turn list for an active trip: a textual header, a route header in navigation
 * mode and a direction list, plus a progress footer appended while the route is still downloading.
 * onTripSelected stores the trip and updates the three views only when prehandleTrip allows it. If
 * a detour was started and the trip state does not allow an update, prehandleTrip instead calls
 * showScreen(6, false) on the activity and clears the detour flag that setStartDetour sets. The
 * context must be a NavigationMainActivity. The menu depends on ferry state, vehicle type, traffic
 * items and view mode.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.alvedor.DROIDRAZR.R;

public class RouteListScreen extends LinearLayout implements NavigationViewController {

    private NavigatorHeaderView header;
    private RouteListHeaderView routeHeader;
    private DirectionListView directionList;

    private ITrip trip;
    Context context;
    private View downloadingFooter;
    private boolean detourStarted = false;

    public RouteListScreen(Context context, ITrip trip) {
        super(context);

        setBackgroundResource(ThemeManager.getInstance().getBackgroundRes());
        this.context = context;
        this.trip = trip;

        header = new TextualHeaderView(context, (short) 5, trip);

        // The right arrow needs both a startForward target other than -100 and a standard vehicle;
        // the left arrow depends only on its own -100 check.
        if (ManeuverRequest.startForward((byte) 1, (short) 5, (NavigationMainActivity)this.context).getTo()!= -100
                && !TripUtils.isNonStandardVehicle(trip))
            header.setRightArrowVisibility(true);
        else
            header.setRightArrowVisibility(false);

        if (ManeuverRequest.startForward((byte) 0, (short) 5, (NavigationMainActivity) this.context).getTo() == -100)
            header.setLeftArrowVisibility(false);
        else
            header.setLeftArrowVisibility(true);

        header.setArrowClickListener(new RouteListActionListener(this, context));

        routeHeader = new RouteListHeaderView(context, ScreenMode.NAVIGATION);
        // For non-standard vehicles the route header is not clickable and the direction list is
        // not scrolled.
        if(!TripUtils.isNonStandardVehicle(this.trip)) {
            routeHeader.setClickable(true);
            routeHeader.setOnClickListener(new RouteListManeuverClickListener(this, context, trip));
        }

        directionList = new DirectionListView(context, true);
        directionList.setScrolled(!TripUtils.isNonStandardVehicle(this.trip));

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        addView(header, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addView(routeHeader,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addView(directionList,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Construction fills the views through refreshViews, which skips the prehandleTrip checks
        // that onTripSelected applies.
        refreshViews(trip);

        if(trip.isPartialRoute()){
            // A partial route starts with the download footer at 0 progress (status 4).
            showLoading(4, 0);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void setPageIndex(int pageIndex){
    }

    /**
     * Reuses the footer if it was already inflated, appends it as the last child and resets its
     * progress to 0.
     */
    private void showDownloadingFooter(){
        if (downloadingFooter == null){
            downloadingFooter = View.inflate(context, R.layout.navigation_downloading_footer2, null);
        }
        addView(downloadingFooter);
        ((ProgressBar)downloadingFooter.findViewById(R.id.nav_recalc_progress)).setProgress(0);
    }

    /**
     * Status 4 shows the footer at 0. Status 2 creates the footer if needed and sets its progress,
     * so showLoading(2, 40) with no footer inflates it, appends it and sets 40. Status 1 removes
     * the footer unless the route is still partial. Any other status does nothing, and exceptions
     * are logged and swallowed.
     */
    public void showLoading(int status, int progress) {
        try {
            Logger.debug("ManeuverLookAheadView", "showLoading status = " + status);
            if(status == 4){
                showDownloadingFooter();
            }else if(status == 2) {
                if (downloadingFooter == null){
                    showDownloadingFooter();
                }
                if (downloadingFooter != null)
                    ((ProgressBar) downloadingFooter.findViewById(R.id.nav_recalc_progress)).setProgress(progress);
            } else if(status == 1){
                if(!trip.isPartialRoute() && downloadingFooter != null){
                    removeView(downloadingFooter);
                    // Clearing the reference makes the next status 2 or 4 inflate a new footer.
                    downloadingFooter = null;
                }
            }
        } catch (Exception e) {
            Logger.debug(this, "Exception when show recalc " +e.toString());
            Logger.logException(e);
        }
    }


    /**
     * Returns true only when the views should be updated. It returns false for a null trip or
     * navigation state, or before the first fix. It returns true when isNotOnFerry is true, the
     * route is being matched or recalculated, or no detour is pending, and then also removes a
     * finished download footer. Otherwise a pending detour calls showScreen(6, false), clears
     * detourStarted and returns false.
     */
    private boolean prehandleTrip(ITrip trip){
        try {
            if (trip == null || trip.getNavigationState() == null)
                return false;

            NavigationState state = trip.getNavigationState();
            if (!state.isFirstFixDone())
                return false;

            if (TripUtils.isNotOnFerry(trip) || trip.getNavigationState().isInitialRouteMatch()
                    || trip.getNavigationState().isRecalcRoute() || !detourStarted){

                // Status 1 removes the footer now that the full route has arrived.
                if(!trip.isPartialRoute() && downloadingFooter != null){
                    showLoading(1, 0);
                }
                return true;
            } else {
                ((NavigationMainActivity)context).showScreen(6, false);
                detourStarted = false;
                return false;
            }
        } catch (Exception e) {
            Logger.debug(this, "Error ocurr when prehandle trip " + e.toString());
            Logger.logException(e);
            return false;
        }
    }


    @Override
    public void populateMenu(Menu menu){
        // When isNotOnFerry is false, non-standard vehicles get a recalculate item and other
        // vehicles get a detour item.
        if (!TripUtils.isNotOnFerry(trip)){
            if (TripUtils.isNonStandardVehicle(trip))
            menu.add(0, 19,1,context.getString(R.string.IDS_RECALCULATE))
            .setIcon(R.drawable.menu_refresh);
            else
                menu.add(0,7,0,context.getString(R.string.IDS_DETOUR))
                        .setIcon(R.drawable.menu_detour);
        }

        if (trip != null && !TripUtils.isNonStandardVehicle(trip)){
            MenuItem trafficItem = menu.add(0,10,0,context.getString(R.string.IDS_TRAFFIC)+ " " +context.getString(R.string.IDS_LIST))
                    .setIcon(R.drawable.menu_incidents);
            // The traffic list item stays visible but is disabled while the activity has no
            // traffic items.
            if(((NavigationMainActivity)context).getTrafficItems().size() <= 0){
                trafficItem.setEnabled(false);
            }
            menu.add(0, 29,0,R.string.IDS_VIEW)
                    .setIcon(R.drawable.menu_go);
        }

        if (TripUtils.isNonStandardVehicle(trip)){
            menu.add(0, 27, 0, context.getString(R.string.IDS_MAP))
                    .setIcon(R.drawable.menu_map);
            menu.add(0,1,0,context.getString(R.string.IDS_TRIP_SUMMARY))
                    .setIcon(R.drawable.menu_trip_summary);
        }

        // Route options and roadside assistance appear only while the navigation handler is in
        // list view mode.
        if(((NavigationMainActivity)context).getNavHandler().getViewMode() == ViewMode.ListView){
            menu.add(0, 44,0, context.getString(R.string.IDS_ROUTE_OPTIONS))
                    .setIcon(R.drawable.options);
            menu.add(0, 45,0, context.getString(R.string.IDS_ROADSIDE_ASSISTANCE))
                    .setIcon(R.drawable.roadside_assistance);
        }

        menu.add(0,14,0, R.string.IDS_FINDING_NEARBY)
                .setIcon(R.drawable.menu_find);

        menu.add(0,33,0,R.string.IDS_CALL)
                .setIcon(R.drawable.menu_call);

        // Order 1 places Share and Location Info after the order-0 items.
        menu.add(0,8,1, R.string.IDS_SHARE)
                .setIcon(R.drawable.menu_share);

        menu.add(0,39, 1, context.getString(R.string.IDS_LOCATION_INFO)).setIcon(R.drawable.menu_locator);
    }

    public void refreshViews(ITrip trip) {
        header.onTripSelected(trip);
        routeHeader.onTripSelected(trip);
        directionList.refreshTrip(trip);
    }

    public void showNoGpsAlert(ITrip trip, byte status) {
        if (routeHeader != null)
            routeHeader.showNoGpsAlert(trip, status);
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void onTripSelected(ITrip tripSelected) {

        if (tripSelected == null){
            Logger.debug(this, "Trip is null ");
            return;
        }

        // The trip is stored before the checks, so populateMenu and showLoading use the newest
        // trip even when the view update is skipped.
        this.trip = tripSelected;

        if (!prehandleTrip(trip)){
            Logger.debug(this, "Return before fill views .");
            return;
        }

        // Each part refreshes in its own try block, so an exception in one view still lets the
        // others update.
        try{
            header.onTripSelected(tripSelected);
        } catch(Exception e){
            Logger.debug(this, "Exception popup when refresh header: "+e.toString());
            Logger.logException(e);
        }

        try{
            routeHeader.onTripSelected(tripSelected);
        } catch(Exception e){
            Logger.debug(this, "Exception popup when refresh first item: "+e.toString());
            Logger.logException(e);
        }

        try{
            directionList.onTripSelected(tripSelected);
        } catch(Exception e){
            Logger.debug(this, "Exception popup when refresh middle: "+e.toString());
            Logger.logException(e);
        }
    }

    @Override
    public void refresh() {
        ((NavigationMainActivity)context).refreshMapView();
    }

    @Override
    public void showTrip(ITrip trip) {
        // Removes the download footer (unless the route is partial) and refills the views
        // directly, without the prehandleTrip checks.
        showLoading(1, 0);
        refreshViews(trip);
    }

    /**
     * Marks a detour as pending; prehandleTrip reads it and clears it when it switches screens.
     */
    public void setStartDetour(){
        detourStarted = true;
    }
}
