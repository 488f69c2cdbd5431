/*
 * Shows a state label and a street name above a direction list, chosen by the ScreenMode fixed in
 * the constructor. onTripSelected sends a non-null trip to one updater per mode. Navigation mode
 * shows the current or first street, sets the no-GPS alert and refreshes the traffic delay bar.
 * Plan-trip and RTS-trip modes show the trip origin, and RTS-trip switches its label by
 * uncertainMode. Detour mode shows the current maneuver's road. Any other mode leaves the views
 * unchanged. The context must be a BaseNavActivity, and the delay bar also casts it to
 * NavigationMainActivity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.core.UiEngine;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.RouteItemState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

public class RouteListHeaderView extends LinearLayout implements  TripSelectionListener {
    private View container = null;
    private TextView stateText = null;
    private TextView streetText = null;
    private View noGpsAlert = null;

    /**
     * Fixed at construction; it decides which updater onTripSelected calls.
     */
    private ScreenMode mode = ScreenMode.NONE;
    /**
     * Only updateRtsHeader reads this flag, so a change takes effect at the next onTripSelected.
     */
    private boolean uncertainMode = false;

    BaseNavActivity activity;
    public RouteListHeaderView(Context context, ScreenMode mode) {
        super(context);
        activity = (BaseNavActivity)context;
        this.mode = mode;

        container = inflate(context, R.layout.navigation_routelist_header, null);
        noGpsAlert = container.findViewById(R.id.no_gps_alert);
        stateText = (TextView) container.findViewById(R.id.nav_current_state);
        streetText = (TextView) container.findViewById(R.id.nav_current_street_name);

        addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void updateNavigationHeader(ITrip trip){
        // The no-GPS alert mirrors whether the shared location helper is active on every
        // navigation update.
        if (!UiEngine.getInstance().getLocationHelper().isActive())
            noGpsAlert.setVisibility(View.VISIBLE);
        else
            noGpsAlert.setVisibility(View.GONE);

        // While the route is being matched or recalculated, the header shows the current street
        // from the navigation state. Vehicle type 3 gets the walking label, 2 gets traveling, and
        // any other type gets driving.
        if (trip.getNavigationState().isInitialRouteMatch() || trip.getNavigationState().isRecalcRoute()) {
            switch (TripUtils.getVehicleType2(trip)) {
                case 3:
                    stateText.setText(R.string.IDS_WALKING_ON);
                    break;
                case 2:
                    stateText.setText(R.string.IDS_TRAVELING_ON);
                    break;
                default:
                    stateText.setText(R.string.IDS_DRIVING_ON);
            }
            streetText.setText(trip.getNavigationState().getCurrentStreet());
        } else {
            stateText.setText(R.string.IDS_HEAD_TOWARD);
            // Once matched, the header shows the primary road of maneuver 0.
            streetText.setText(trip.getRouteInfo().getManeuver(0).getCurrentRoadInfo().getPrimary());
        }
        // Only navigation mode refreshes the delay bar.
        updateDelayBar(trip);
    }

    private void updateStartHeader(ITrip trip) {
        stateText.setText(R.string.IDS_START_ON);
        streetText.setText(Utilities.getPlaceDisplayText(trip.getRouteInfo().getOrigin(),true));
    }

    private void updateRtsHeader(ITrip trip) {
        // The street is always the origin; only the label depends on uncertainMode.
        if (uncertainMode)
            stateText.setText(R.string.IDS_HEAD_TOWARD);
        else
            stateText.setText(R.string.IDS_START_ON);
        streetText.setText(Utilities.getPlaceDisplayText(trip.getRouteInfo().getOrigin(),true));
    }

    private void updateDetourHeader(ITrip trip){
        int currentManeuver;
        if (trip.getNavigationState().isInitialRouteMatch() || trip.getNavigationState().isRecalcRoute()) {
            switch (TripUtils.getVehicleType2(trip)) {
                case 3:
                    stateText.setText(R.string.IDS_WALKING_ON);
                    break;
                case 2:
                    stateText.setText(R.string.IDS_TRAVELING_ON);
                    break;
                default:
                    stateText.setText(R.string.IDS_DRIVING_ON);
            }
            streetText.setText(trip.getNavigationState().getCurrentStreet());
        } else {
            currentManeuver = trip.getNavigationState().getCurrManeuverNumber();
            // A negative current maneuver number is clamped to 0, so a value of -1 shows the first
            // maneuver's road instead of indexing out of range.
            if(currentManeuver <0) currentManeuver = 0;
            stateText.setText(R.string.IDS_HEAD_TOWARD);
            streetText.setText(trip.getRouteInfo().getManeuver(currentManeuver).getCurrentRoadInfo().getPrimary());
        }
    }

    /**
     * Returns the index of the first significant maneuver at or after the current one, but only if
     * it has a collapsed maneuver; otherwise -1. For example, with current 2, where 2 is not
     * significant and 3 is significant with a collapsed maneuver, it returns 3. If 3 had none, it
     * returns -1 even if 4 has one. A negative current maneuver number also gives -1.
     */
    private int findCollapsedManeuverIndex(ITrip trip){
        int currentManeuver = trip.getNavigationState().getCurrManeuverNumber();
        if (currentManeuver < 0)
            return -1;

        for (int i = currentManeuver; i < trip.getRouteInfo().getManeuverCount(); i++){
            if (!trip.getRouteInfo().isSignificantManeuver(i))
                continue;
            if (trip.getRouteInfo().getCollapsedManeuver(i) != null)
                return i;
            break;
        }
        return -1;
    }

    private void updateDelayBar(ITrip trip) {
        try{
            int collapsedManeuver = findCollapsedManeuverIndex(trip);
            boolean showIncIcon = false;
            int transOpt = TripUtils.getVehicleType2(trip);

            // The delay bar is shown only for vehicle types 0 and 1 and only when
            // findCollapsedManeuverIndex found a maneuver.
            if (collapsedManeuver >= 0
                    && (transOpt == 0 ||  transOpt == 1))
                showIncIcon = true;

            View delayBarHitArea = container.findViewById(R.id.nav_delaybar_hit_area);

            if (!showIncIcon){
                // INVISIBLE keeps the hit area's space in the layout, so the header height does
                // not jump.
                delayBarHitArea.setVisibility(View.INVISIBLE);
                return;
            }

            NavManeuver maneuver = trip.getRouteInfo().getCollapsedManeuver(collapsedManeuver);

            // This cast needs a NavigationMainActivity; any other activity throws here, and the
            // catch below logs it with the hit area left as it was.
            ArrayList incidents = ((NavigationMainActivity)activity).getTrafficItems();
            RouteItemState state = TripUtils.getUpcomingIncidentState(activity,
                    maneuver.getDistanceFromStartOfTrip(), maneuver.getDistance(), incidents, false);
            // The bar is hidden when there is no selected incident and no delay, or when the
            // selected incident has mode 1 and there is no delay. For example, a selected mode-0
            // incident with a 0-minute delay still shows the bar, with the black traffic icon and
            // "0" in the delay text.
            if ((state == null || !state.selected) && maneuver.getTotalDelayInMinutes() <= 0 ){ //if there is no delay or constructions.
                delayBarHitArea.setVisibility(View.INVISIBLE);
                return;
            } else if ((state != null && state.selected && state.mode == 1 && maneuver.getTotalDelayInMinutes() <= 0)) {
                delayBarHitArea.setVisibility(View.INVISIBLE);
                return;
            }

            delayBarHitArea.setVisibility(View.VISIBLE);
            delayBarHitArea.setOnClickListener(new TrafficIncidentsClickListener(this, trip));

            // The incident icon depends on the selected incident's mode: 0 and 1 get their own
            // drawables, and anything else, or no selection, clears it.
            if (state != null && state.selected){
                switch (state.mode){
                    case 0:
                        ((ImageView)container.findViewById(R.id.nav_direction_incident_item_index)).setImageResource(R.drawable.black_traffic);
                        break;
                    case 1:
                        ((ImageView)container.findViewById(R.id.nav_direction_incident_item_index)).setImageResource(R.drawable.traffic_congestion_black);
                        break;
                    default:
                        ((ImageView)container.findViewById(R.id.nav_direction_incident_item_index)).setImageDrawable(null);
                        break;
                }
            }else{
                ((ImageView)container.findViewById(R.id.nav_direction_incident_item_index)).setImageDrawable(null);
            }

            // The traffic colour is matched against exact Color constants; any other value clears
            // the bar's background.
            int color = TripUtils.getTrafficColor(trip.getRouteInfo(), collapsedManeuver);
            View deayBar = container.findViewById(R.id.nav_direction_delaybar);
            switch (color){
                case Color.GREEN:
                    deayBar.setBackgroundResource(R.drawable.delay_tab_green);
                    break;
                case Color.YELLOW:
                    deayBar.setBackgroundResource(R.drawable.delay_tab_yellow);
                    break;
                case Color.RED:
                    deayBar.setBackgroundResource(R.drawable.delay_tab_red);
                    break;
                default:
                    deayBar.setBackgroundDrawable(null);
                    break;
            }
            ((TextView)container.findViewById(R.id.nav_direction_delay_info)).setText(maneuver.getTotalDelayInMinutes() + " " + activity.getString(R.string.IDS_MIN_DELAY));

        } catch (Exception e) {
            // A failure anywhere in the delay bar is logged and swallowed, and the street text is
            // already set.
            Logger.logException(e);
        }

    }

    @Override
    public void onCancel() {
    }

    /**
     * Same as onTripSelected; it exists as a separate entry point for callers.
     */
    public void refresh(ITrip trip) {
        onTripSelected(trip);
    }

    /**
     * Only status 0 shows the alert, and no status hides it here; the alert is hidden only by
     * updateNavigationHeader.
     */
    public void showNoGpsAlert(ITrip trip, byte status) {
        if (status == 0)
            noGpsAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTripSelected(ITrip trip) {
        // A null trip leaves the header as it is.
        if(trip == null)
            return;

        if(mode == ScreenMode.NAVIGATION) {
            updateNavigationHeader(trip);
        } else if(mode == ScreenMode.PLAN_TRIP) {
            updateStartHeader(trip);
        } else if(mode == ScreenMode.RTS_TRIP) {
            updateRtsHeader(trip);
        } else if(mode == ScreenMode.RTS_DETOUR) {
            updateDetourHeader(trip);
        }

    }

    public void setUncertainMode(boolean uncertainMode) {
        this.uncertainMode = uncertainMode;
    }
}
