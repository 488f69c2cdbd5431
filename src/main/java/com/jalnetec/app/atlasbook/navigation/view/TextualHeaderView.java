/*
 * Builds a navigation header from an inflated layout and fills it according to the inherited
 * header style. The style selects a fixed trip summary title, route time and distance with an
 * optional traffic icon, or the name of the maneuver at the inherited position with arrows for
 * stepping between maneuvers. initView inflates the layout, wires the arrow listeners and replaces
 * all children with it before the first updateHeader, so every later update relies on those views
 * existing. onTripSelected re-runs the same dispatch on each trip update. The arrow setters skip
 * showing during a route recalculation but always hide.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.core.UiEngine;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.alvedor.DROIDRAZR.R;

public class TextualHeaderView extends NavigatorHeaderView {

    private TextView primaryText;

    private TextView secondaryText;

    private ImageView trafficImage;

    private View header;

    private View rightArrow;

    private View leftArrow;

    /**
     * The hosting activity, used to ask the navigation controller whether the route is being
     * recalculated.
     */
    private BaseNavActivity navActivity;

    public TextualHeaderView(Context context, short mode, ITrip trip, int i) {
        super(context, mode, i);
        initView(context, trip);
    }

    public TextualHeaderView(Context context, short mode, ITrip trip) {
        super(context, mode);
        initView(context, trip);
    }

    /**
     * Maps the delay severity to a drawable through TripUtils, and does nothing before the icon
     * view exists.
     */
    void setTrafficIcon(double severity) {
        if (trafficImage != null) {
            trafficImage.setImageResource(TripUtils.getTrafficDelayDrawable(severity));
        }
    }

    /**
     * Exceptions here, including a context that is not a BaseNavActivity, are logged and leave the
     * header partly built.
     */
    private void initView(Context context, ITrip trip) {
        try {
            this.navActivity = (BaseNavActivity) context;

            // Inflated with the inherited context rather than the parameter; the child views below
            // are looked up inside this layout.
            header = inflate(this.context, R.layout.navigation_routeinfo_header, null);
            trafficImage = (ImageView)header.findViewById(R.id.nav_traffic_img);
            primaryText = (TextView)header.findViewById(R.id.firsttext);
            leftArrow = header.findViewById(R.id.leftarrowbutton);
            rightArrow = header.findViewById(R.id.rightarrowbutton);

            if (leftArrow != null) {
                leftArrow.setOnClickListener(new TextualHeaderPrimaryClickListener(this));
            }

            if (rightArrow != null) {
                rightArrow.setOnClickListener(new TextualHeaderSecondaryClickListener(this));
            }

            // Clears any previous children so the header is the only child, filling the whole
            // view.
            removeAllViews();
            this.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            updateHeader(trip);
        }
        catch (Exception e) {
            Logger.error(this, e.toString());
            Logger.logException(e);
        }
    }

    /**
     * Style 1 shows the summary title, styles 5 and 6 the route totals, and style 1000 the
     * maneuver at the current position; any other value is only logged.
     */
    private void updateHeader(ITrip trip) {
        switch (headerStyle) {
            case 1: {
                showTripSummary();
                break;
            }
            case 5:
            case 6: {
                updateRouteHeader(trip);
                break;
            }
            case 1000: {
                updateManeuverHeader(trip);
                break;
            }
            default: {
                Logger.error(this, "Unknown mode ." + headerStyle);
                break;
            }
        }
    }

    private void updateRouteHeader(ITrip trip) {
        if (trip == null) {
            return;
        }
        try {
            // Before the first location fix, the planned totals are shown; after it, the remaining
            // time and distance.
            if (trip.getNavigationState().isFirstFixDone()) {    
                primaryText.setText(TripUtils.getRemainTimeText(context, trip) + "    "
                     + TripUtils.getRemainDistanceText(context, trip.getNavigationState()));
            }
            else {
                primaryText.setText(TripUtils.getTotalTimeText(context, trip) + "    "
                     + TripUtils.getTotalDistanceText(context, trip));
            }

            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // The traffic icon and lookup need a data connection, ferry and standard vehicle;
            // otherwise the icon is hidden and no traffic request starts.
            if (!UiEngine.getInstance().getDeviceMonitorEngine().isNetworkAvailable()
                || TripUtils.isNotOnFerry(trip) || TripUtils.isNonStandardVehicle(trip))
            {
                trafficImage.setVisibility(View.GONE);
            }
            else {
                trafficImage.setVisibility(View.VISIBLE);
                // The traffic task receives the trip, and the refresh task is passed as both of
                // the last two callbacks when the feature starts.
                TextualHeaderTrafficTask retrieveClosure = new TextualHeaderTrafficTask(this, trip);
                TextualHeaderRefreshTask retryClosure = new TextualHeaderRefreshTask(this);
                FeatureManager.getInstance().startDialogFeature("TRFALT", retrieveClosure, retryClosure, retryClosure);
            }
        }
        catch (Exception e) {
            Logger.error(this, e.toString());
            Logger.logException(e);
        }
    }

    private void updateManeuverHeader(ITrip trip) {
        if (trip == null) {
            return;
        }
        try {
            // Looked up on each maneuver update, since only this style uses the secondary line.
            secondaryText = (TextView)header.findViewById(R.id.nav_dyn_current_sec_street);
            primaryText.setLines(1);

            Logger.debug("ACTION", "HEADER " + position);

            NavManeuver nm = TripUtils.getManeuver(trip, position);
            // True when position is the last maneuver index or beyond; with 5 maneuvers, position
            // 4 hides the right arrow and shows the destination instead of a turn.
            boolean showRightArrow = position >= (trip.getRouteInfo().getManeuverCount() - 1);

            rightArrow.setVisibility(showRightArrow ? View.GONE : View.VISIBLE);
            TextView destText = (TextView)header.findViewById(R.id.secondtext);
            if (destText != null) {
                destText.setVisibility(View.GONE);
            }

            if (!showRightArrow) {
                // The primary line is the turn road's primary name. The second line prefers the
                // next road name, falls back to the turn road's secondary name, and is hidden when
                // both are empty.
                DataRoadInfo dataRoadInfo = nm.getTurnRoadInfo();
                String first = dataRoadInfo.getPrimary();
                primaryText.setText(first);
                String second = dataRoadInfo.getSecondary();
                String nextRoad = TripUtils.getNextRoadName(context, trip, position);
                if (nextRoad == null || nextRoad.equals("")) {
                    nextRoad = second;
                }
                if (nextRoad != null && !"".equals(nextRoad)) {
                    secondaryText.setVisibility(View.VISIBLE);
                    secondaryText.setText(nextRoad);
                }
                else {
                    secondaryText.setVisibility(View.GONE);
                }
            }
            else {
                // The destination comes back as a main line and a second line, and at least two
                // entries are read; an empty second part hides the secondary text.
                String destinationName[] = TripUtils.getDestinationParts(context, trip);
                Logger.debug(this,"locstr" +  destinationName[0]  + " locstr1 "  + destinationName[1] );
                primaryText.setText(destinationName[0]);
                if (!"".equals(destinationName[1])) {
                    secondaryText.setVisibility(View.VISIBLE);
                    secondaryText.setText(destinationName[1]);
                }
                else {
                    secondaryText.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex) {
            // A failure only logs the exception, leaving whatever text was already set.
            Logger.logException(ex);
        }
    }

    /**
     * Sets the fixed grey delay icon, unlike setTrafficIcon, which picks the icon by severity.
     */
    final void setDelayIcon() {
        if (trafficImage != null) {
            trafficImage.setImageResource(R.drawable.trfc_delay_grey);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    void onResume() {
    }

    @Override
    void onPause() {
    }

    @Override
    void updateState(ITrip trip, byte b2) {
    }

    @Override
    public void onTripSelected(ITrip trip) {
        updateHeader(trip);
    }

    /**
     * Used by style 1; the summary title is shown at 26sp, larger than the 24sp route text.
     */
    private void showTripSummary() {
        if (primaryText != null) {
            primaryText.setText(R.string.IDS_TRIP_SUMMARY);
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
    }

    /**
     * Uses GONE, which removes the arrows from layout, whereas the single-arrow setters hide with
     * INVISIBLE and keep their space.
     */
    @Override
    public void hideArrows() {
        if (leftArrow != null) {
            leftArrow.setVisibility(View.GONE);
        }
        if (rightArrow != null) {
            rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showArrows() {
        if (leftArrow != null)
        {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (rightArrow != null)
        {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setArrowClickListener(StateListener arrowClickListener) {
        // Stored in the inherited field rather than in this class.
        this.stateListener = arrowClickListener;
    }

    @Override
    public void setLeftArrowVisibility(boolean isVisible) {
        if (leftArrow != null) {
            if(isVisible) {
                // Showing is skipped while the route is recalculated; hiding always applies.
                if (!navActivity.getNavController().isRecalculating()) {
                    leftArrow.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE keeps the arrow's space, so the header text does not shift.
                leftArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setRightArrowVisibility(boolean isVisible) {
        // Same rules as the left arrow: showing is skipped during a recalculation, and hiding
        // applies immediately.
        if (rightArrow != null) {
            if (isVisible) {
                if (!navActivity.getNavController().isRecalculating()) {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            } else {
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }
}
