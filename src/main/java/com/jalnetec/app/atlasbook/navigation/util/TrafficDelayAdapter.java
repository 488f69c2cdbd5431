/*
 * SimpleAdapter for the traffic delay list whose row maps are updated in place from a trip before
 * each redraw. refresh stores the trip, rewrites the first row's distance and each row's traffic
 * fields, then calls notifyDataSetChanged so the new values get bound. Rows are Hashtable maps,
 * and need_traffic and traffic_man_index must be present before refresh runs. getView can attach a
 * click listener to each row's hit area.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.util.Spatial;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class TrafficDelayAdapter extends SimpleAdapter {
    Context context;
    ITrip trip = null;
    private boolean showHitArea = true;

    public TrafficDelayAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to, ITrip trip, boolean showHitArea) {
        super(context, data, resource, from, to);
        this.context = context;
        this.trip = trip;
        this.showHitArea = showHitArea;
    }

    private void updateDistances(ITrip trip) {
        if (trip == null || trip.getNavigationState() == null) {
            return;
        }
        NavigationState state = trip.getNavigationState();
        // Before the first fix there is no position to measure from, so the distance is left
        // unchanged.
        if (!state.isFirstFixDone()) {
            return;
        }
        Hashtable table = (Hashtable) (getItem(0));
        if (table == null) {
            return;
        }
        // On a matched or recalculated route the remaining distance to the turn is used; otherwise
        // the straight-line distance from the current position to the route origin.
        double distance = state.isInitialRouteMatch() || state.isRecalcRoute() ? state.getTurnRemainDistance() : Spatial.losDistance(
                state.getLatitude(), state.getLongitude(), trip.getRouteInfo().getOrigin().getLocation().getLatitude(),
                trip.getRouteInfo().getOrigin().getLocation().getLongitude(), null);
        table.put("distance", Utilities.formatSpeed(context, distance));
    }

    private void updateTrafficInfo(ITrip trip) {
        try {
            ArrayList list = TripUtils.getTrafficItems(trip);
            Hashtable next = null;
            int count = getCount();
            for (int i = 0; i < count; i++) {
                next = (Hashtable) (getItem(i));
                boolean needTraffic = (Boolean) next.get("need_traffic");
                if (!needTraffic) {
                    // Rows without traffic keep their layout space but show nothing, because the
                    // fields are set INVISIBLE rather than GONE.
                    next.put("tr_info", Visibility.INVISIBLE);
                    next.put("tr_img_b", Visibility.INVISIBLE);
                    next.put("tr_id", Visibility.INVISIBLE);
                } else {
                    Integer manIndex = (Integer) next.get("traffic_man_index");
                    NavManeuver man = trip.getRouteInfo().getCollapsedManeuver(manIndex.intValue());
                    // The incident lookup covers the maneuver's span, starting at its distance
                    // from trip start and extending over its length.
                    RouteItemState state = TripUtils.getUpcomingIncidentState(context, man.getDistanceFromStartOfTrip(),
                            man.getDistance(), list, false);
                    // The state's mode byte, MODE_OFF or MODE_ON, becomes the image value only
                    // when the state is selected.
                    if (state != null && state.selected)
                        next.put("tr_img_b", state.mode);
                    else
                        next.put("tr_img_b", Visibility.INVISIBLE);
                    next.put("tr_id", TripUtils.getTrafficColor(trip.getRouteInfo(), manIndex.intValue()));
                    next
                            .put("tr_info", man.getTotalDelayInMinutes() + " "
                                    + context.getString(R.string.IDS_MIN_DELAY));
                }
            }
        } catch (Exception exception) {
            // Any failure, such as a missing key or maneuver, is logged and stops the loop, so
            // later rows keep their old values.
            Logger.exception(exception);
        }
    }

    public void refresh(ITrip trip) {
        this.trip = trip;
        updateDistances(trip);
        updateTrafficInfo(trip);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (showHitArea) {
            View hitArea = view.findViewById(R.id.nav_delaybar_hit_area);
            // The row layout must contain the hit area view whenever showHitArea is true.
            hitArea.setOnClickListener(new MainActivityClickListener(this));
        }
        return view;
    }
}
