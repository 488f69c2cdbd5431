/*
 * Builds and refreshes the header strip of the navigation screen, picking one of several layouts
 * from the trip and controller state: an arrival banner, a start-up header before guidance begins,
 * a live turn header, a dashboard header, or a header for one maneuver chosen from a list.
 * Construction inflates the layout once in initViews and caches its child views in fields.
 * fillHeader then dispatches on headerStyle to a fill method that also wires the arrow and tap
 * listeners. Later, onTripSelected reruns only the matching content refresh. The overhead sign
 * image state (status plus sign name) lives on the activity's nav handler: updateSarStatus moves
 * it between states and fillSarHeader reads it to load, keep or drop the sign bitmap. Most fill
 * steps catch and log exceptions, so a failure stops that update without reaching the caller.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.MapConfigLoader;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.session.SarStatus;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.search.TextViewWithScroll;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.Spatial;
import com.alvedor.DROIDRAZR.R;

/**
 * Relies on members inherited from NavigatorHeaderView: context, headerStyle and position, the
 * last being the maneuver index used by the maneuver-list header.
 */
public class DynamicHeaderView extends NavigatorHeaderView {

    private View rootView;
    private View headerContainer;
    private View turnsContainer;
    private View leftArrow;
    private View rightArrow;
    /**
     * The constructing Context cast to NavigationMainActivity in initViews; every later call to
     * the nav controller or nav handler goes through it.
     */
    BaseNavActivity activity;
    private TextView currentStreet;
    private TextView currentSecStreet;
    private TextView distance;
    private TextView distanceUnit;
    private View nextTurnContainer;
    private TurnView nextTurnView;
    private View nextContainer;
    private TurnView nextTurnImage;

    /**
     * Maneuver number seen on the last live refresh; it starts at 0 and, whenever the current
     * maneuver differs, the scrolling street label is reset so a new name starts from its
     * beginning.
     */
    private int lastManeuver;

    /**
     * Views of the overhead sign variant; fillSarHeader shows them and hides normalContainer, and
     * fillDynamicHeader does the reverse.
     */
    private View normalContainer;
    private View sarTurnsContainer;
    private ImageView sarImage;
    private TextView sarDistance;
    private TextView sarDistanceUnit;
    private TurnView sarTurnView;

    private NavigationAlertView alertView;
    /**
     * Bitmap currently shown in sarImage; it is recycled before a new sign image is loaded so only
     * one sign bitmap is held at a time.
     */
    private Bitmap sarBitmap;

    /**
     * Set only by the four-argument constructor; with the three-argument constructor it stays
     * null, so every UPCOMING or LOOKAHEAD test below is false.
     */
    private ManeuverListMode headerMode;

    /**
     * While true, updateSarStatus reports an already known sign as SAR_NEW_AVAILABLE, which makes
     * fillSarHeader reload its bitmap; fillTurnHeader sets it only around its first status update,
     * so later onTripSelected refreshes keep an unchanged sign as SAR_AVAILABLE.
     */
    private boolean refreshing = true;

    /**
     * Leaves headerMode null, so a header built this way never takes the upcoming or lookahead
     * branches.
     */
    public DynamicHeaderView(Context context, short navMode, ITrip trip) {

        super(context, navMode);
        initViews(context, trip);
    }


    /**
     * Picks the mode from the requested maneuver: if the current significant maneuver is 3, index
     * 2 gives UPCOMING (already reached) and index 5 gives LOOKAHEAD.
     */
    public DynamicHeaderView(Context context, short navMode, ITrip trip,
            int maneuverIndex) {
        super(context, navMode, maneuverIndex);

        if (isManeuverReached(trip, maneuverIndex)) {
            headerMode = ManeuverListMode.UPCOMING;
        } else {
            headerMode = ManeuverListMode.LOOKAHEAD;
        }
        initViews(context, trip);

    }

    /**
     * Any exception here, including a Context that is not a NavigationMainActivity, is logged and
     * leaves rootView null, which makes the later fill methods that check rootView return early.
     */
    private void initViews(Context context, ITrip trip) {
        try {
            activity = (NavigationMainActivity) context;

            // On arrival only the arrival layout is built, so every cached child view stays null;
            // this is why the overridden arrow, alert and listener methods check for null.
            if (activity.getNavController().hasArrived()) {
                fillArriveHeader(trip);
            } else {
                rootView = inflate(context,
                        R.layout.navigation_new_dynamic_header, null);
                headerContainer = rootView.findViewById(R.id.nav_dyn_header);
                turnsContainer = rootView.findViewById(R.id.nav_dyn_turns);
                sarImage = (ImageView) rootView
                        .findViewById(R.id.nav_dyn_header_sar_container);
                sarTurnsContainer = rootView
                        .findViewById(R.id.nav_dyn_turns_sar);
                sarDistance = (TextView) rootView
                        .findViewById(R.id.nav_dyn_header_dis_sar);
                sarDistanceUnit = (TextView) rootView
                        .findViewById(R.id.nav_dyn_header_dis_unit_sar);
                sarTurnView = (TurnView) rootView
                        .findViewById(R.id.nav_dyn_header_turn_img_sar);
                normalContainer = rootView
                        .findViewById(R.id.nav_dyn_header_normal_container);
                leftArrow = rootView.findViewById(R.id.leftarrowbutton);
                currentStreet = (TextView) rootView
                        .findViewById(R.id.nav_dyn_current_street);
                rightArrow = rootView.findViewById(R.id.rightarrowbutton);
                distance = (TextView) rootView
                        .findViewById(R.id.nav_dyn_header_dis);
                distanceUnit = (TextView) rootView
                        .findViewById(R.id.nav_dyn_header_dis_unit);
                nextTurnContainer = rootView.findViewById(R.id.nav_dyn_nextturn);
                nextTurnView = (TurnView) rootView
                        .findViewById(R.id.nav_dyn_header_turn_img);
                nextContainer = rootView.findViewById(R.id.nav_dyn_next);
                nextTurnImage = (TurnView) rootView
                        .findViewById(R.id.nav_dyn_next_img);
                currentSecStreet = (TextView) rootView
                        .findViewById(R.id.nav_dyn_current_sec_street);

                alertView = (NavigationAlertView) rootView
                        .findViewById(R.id.navigator_alert);
                // Clears existing children so the container holds just this layout, filling the
                // parent in both directions.
                removeAllViews();
                addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                fillHeader(trip);
            }
        } catch (Exception e) {
            DebugLog.Logger.error(this, e.toString());
            DebugLog.Logger.exception(e);
        }
    }

    /**
     * Before guidance starts, every style except 1000 gets the start-up header; for example style
     * 14 shows the start-up header until the controller reports navigating, and only then the
     * dashboard header.
     */
    private void fillHeader(ITrip trip) {

        if (!((AbsNavActivity)context).getNavController().isNavigating()
                && headerStyle != 1000) {
            fillStartUpHeader(trip);
        } else {
            switch (headerStyle) {
            case 11:
            case 13:
                fillTurnHeader(trip);
                break;
            case 14:
                fillDashboardHeader(trip);
                break;
            case 1000:
                fillLookaheadHeader(trip);
                break;
            default:
                DebugLog.Logger.error(this, "Unknown mode ." + headerStyle);
                break;
            }
        }

    }
    
    /**
     * Sizes the sign image and pushes the alert below it. Landscape and portrait each read their
     * own pair of config values. When the nav flag is set, the height is a share of the display
     * height: a 800 px display with a value of 30 gives 800*30/100 = 240 px. Otherwise a fixed
     * height is used. The padding is applied to both sides of the image's parent, and the alert
     * top margin becomes that height plus the sign-to-alert dimension.
     */
    private void applyLayoutMargins(boolean isSarLandscape) {
        MapConfigLoader configLoader = UiEngine.initialize(context).getBiHelper();
        int sarHeight = 0;
        int sarPadding = 0;
        if (isSarLandscape) {
            if (configLoader.isNavFlag()) {
                int p = configLoader.getNavOffsetY();
                WindowManager mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                Display mDisplay = mWM.getDefaultDisplay();
                // value is a percentage of the display height
                sarHeight = mDisplay.getHeight()*p/100;
            } else {
                sarHeight = configLoader.getNavHeight();
            }
            sarPadding = configLoader.getNavTilt();
        } else {
            if (configLoader.isNavFlag()) {
                int p = configLoader.getNavSpeed();
                WindowManager mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                Display mDisplay = mWM.getDefaultDisplay();
                // value is a percentage of the display height
                sarHeight = mDisplay.getHeight()*p/100;
            } else {
                sarHeight = configLoader.getNavOffsetX();
            }
            sarPadding = configLoader.getNavRange();
        }
        if (sarImage != null) {
            // The cast assumes sarImage sits inside a LinearLayout, and the parent cast below
            // relies on the same layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)sarImage.getLayoutParams();
            layoutParams.height = sarHeight;
            LinearLayout parent = (LinearLayout) sarImage.getParent();
            if (null != parent) {
                parent.setPadding(sarPadding, parent.getPaddingTop(), sarPadding, parent.getPaddingBottom());
            }
        }

        if (alertView != null) {
            // The alert is hidden before its margin moves, so it is not left drawn at the old
            // position.
            hideAlert();
            FrameLayout.LayoutParams alertParams = (FrameLayout.LayoutParams) alertView
                    .getLayoutParams();
            alertParams.topMargin = sarHeight + (int) context.getResources()
                    .getDimension(R.dimen.navigation_alert_margin_to_sar);
        }
    }

    /**
     * Clamps the index to the last maneuver, then walks forward from the current maneuver past
     * non-significant ones. The first significant one reached must be at or beyond the index.
     * Example: 10 maneuvers and index 12 clamp to 9; if current is 7 and maneuver 8 is the first
     * significant one, 8 >= 9 is false, so it is not reached.
     */
    private boolean isManeuverReached(ITrip trip, int maneuverIndex) {
        if (maneuverIndex >= trip.getRouteInfo().getManeuverCount()) {
            maneuverIndex = trip.getRouteInfo().getManeuverCount() - 1;
        }
        int currentManeuver = trip.getNavigationState().getCurrManeuverNumber();
        while (!trip.getRouteInfo().isSignificantManeuver(currentManeuver)
                && currentManeuver < trip.getRouteInfo().getManeuverCount()) {
            currentManeuver++;
        }
        if (currentManeuver >= maneuverIndex) {
            return true;
        }
        return false;
    }

    /**
     * Wires the tap and arrow listeners, hides the arrows for non-standard vehicles, settles the
     * sign status, then fills the content.
     */
    private void fillTurnHeader(ITrip trip) {
        sarImage.setOnClickListener(new DynamicHeaderDismissListener(this, trip));
        leftArrow.setOnClickListener(new HeaderSecondaryClickListenerFour(this));
        rightArrow.setOnClickListener(new HeaderPrimaryClickListenerThree(this));
        hideArrowsForPedMode(trip);
        // With refreshing true, a sign that is already present is marked SAR_NEW_AVAILABLE, so its
        // bitmap is loaded on this first fill even when the name matches the stored one.
        refreshing = true;
        updateSarStatus(trip);
        refreshing = false;
        fillDynamicHeader(trip);
    }

    /**
     * Package-visible and final so listeners and the refresh path can redraw the live turn header.
     * The sign variant is tried first; only when it is not shown is the normal street, distance
     * and turn panel filled.
     */
    final void fillDynamicHeader(ITrip trip) {
        if (rootView == null) {
            DebugLog.Logger.error("beforeUpdateRoute", "fillDynamicHeader return");
            return;
        }

        try {
            // During the time-out voice-call stage the whole header is hidden, but its content is
            // still updated so it is current when shown again.
            if (activity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            if (!fillSarHeader(trip)) {
                sarImage.setVisibility(View.GONE);
                sarTurnsContainer.setVisibility(View.GONE);
                // Resets the alert margin to the plain header value, undoing the larger margin
                // applyLayoutMargins sets while a sign is shown.
                FrameLayout.LayoutParams alertParams = (FrameLayout.LayoutParams) this.alertView
                        .getLayoutParams();
                alertParams.topMargin = context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.navigation_alert_margin_top);
                normalContainer.setVisibility(View.VISIBLE);
                NavigationState navState = trip.getNavigationState();
                double remainDistance = navState.getTurnRemainDistance();
                // A negated >= test also catches NaN, so a NaN or negative distance is displayed
                // as 0.
                if (!(remainDistance >= 0.0))
                    remainDistance = 0;

                FieldHolder nextTurnDistance = Utilities.formatSpeedDetailed(context,
                        remainDistance);
                distance.setText(nextTurnDistance.data.value.trim());
                distanceUnit.setText(nextTurnDistance.data.unit.trim());

                // find current Street
                String currentStreetString = TripUtils.getStreetOrOffRoute(context, trip);
                String secEdgeStreet = TripUtils.getSecondaryEdgeStreet(context, trip);
                if (lastManeuver != trip.getNavigationState()
                        .getCurrManeuverNumber()) {
                    lastManeuver = trip.getNavigationState()
                            .getCurrManeuverNumber();
                    ((TextViewWithScroll) this.currentStreet).resetScroll();
                }

                currentStreet.setText(TripUtils.orBlankIfEmpty(currentStreetString));

                // The exit text of the current maneuver takes precedence over the secondary edge
                // street; if both are null or empty, the second line is removed from the layout.
                String secondaryStreet = null;
                NavManeuver curManeuver = TripUtils.getCurrentManeuver2(trip);
                if (curManeuver != null) {
                    secondaryStreet = TripUtils
                            .getExitText(context, curManeuver);
                    if (secondaryStreet == null || secondaryStreet.equals("")) {
                        secondaryStreet = secEdgeStreet;
                    }
                } else {
                    secondaryStreet = secEdgeStreet;
                }
                if ((secondaryStreet == null) || (secondaryStreet.equals(""))) {
                    currentSecStreet.setVisibility(View.GONE);
                } else {
                    currentSecStreet.setVisibility(View.VISIBLE);
                    currentSecStreet.setText(secondaryStreet);
                }

                // next manuever turn
                if (TripUtils.hasLaneGuidance(navState)) {
                    nextTurnView.setMode(1);
                    nextTurnView.setNextLaneInformation(navState
                            .getLaneInformation());
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    String turnImageTTF = navState.getTurnImageTTF();
                    if (turnImageTTF != null) {
                        nextTurnView.setMode(2);
                        nextTurnView.setNextTurn(turnImageTTF);
                        nextTurnContainer.setVisibility(View.VISIBLE);
                    } else
                        nextTurnContainer.setVisibility(View.GONE);
                }
                // afterwards turn image
                String stackTurnImage = navState.getStackTurnImageTTF();
                // The stacked turn after the next one uses mode 3 and is shown only when the
                // navigation state supplies its glyph.
                if (stackTurnImage != null) {
                    nextTurnImage.setMode(3);
                    nextTurnImage.setNextTurn(stackTurnImage);
                    nextContainer.setVisibility(View.VISIBLE);
                } else
                    nextContainer.setVisibility(View.GONE);
            }
            // Runs for both the sign and the normal variant, with an empty byte array.
            alertView.updateFromAlerts(trip, new byte[] {});
        } catch (Exception ex) {
            DebugLog.Logger.exception(ex);
        }

    }

    /**
     * Returns true only when the sign panel ended up visible. SAR_DISMISSED_BY_USER marks the
     * sign's playback done and hides the alert. SAR_AVAILABLE keeps the bitmap already set.
     * SAR_NEW_AVAILABLE loads a fresh one. Any other status, a failed load or an exception returns
     * false, so the caller draws the normal panel.
     */
    private boolean fillSarHeader(ITrip trip) {
        boolean shown = false;
        try {
            switch (activity.getNavHandler().getSarStatus()) {
            case SAR_DISMISSED_BY_USER:
                trip.getNavigationState().getOverheadSignInformation()
                        .onDonePlaying();
                hideAlert();
                return false;
            case SAR_AVAILABLE: {
                break;
            }
            case SAR_NEW_AVAILABLE: {
                // recycle the previous SAR image
                if (sarBitmap != null) {
                    sarBitmap.recycle();
                }
                sarBitmap = TripUtils.getSarBitmap(context, trip, -1);
                if (sarBitmap != null && !sarBitmap.isRecycled())
                    sarImage.setImageBitmap(sarBitmap);
                else {
                    // When no usable bitmap comes back, the status drops to SAR_UNAVAILABLE and
                    // the name is cleared, so the next updateSarStatus treats any sign as new.
                    activity.getNavHandler().setSarStatus(
                            SarStatus.SAR_UNAVAILABLE);
                    activity.getNavHandler().setSarName((String) null);
                    return false;
                }
                break;
            }
            default: {
                return false;
            }
            }
            NavigationState navState = trip.getNavigationState();
            sarTurnsContainer.setVisibility(View.VISIBLE);
            double remainDistance = navState.getTurnRemainDistance();
            // Same NaN and negative clamp as the normal panel, so both variants show identical
            // distances.
            if (!(remainDistance >= 0.0))
                remainDistance = 0;
            FieldHolder nextTurnDistance = Utilities.formatSpeedDetailed(context,
                    remainDistance);
            sarDistance.setText(nextTurnDistance.data.value.trim());
            sarDistanceUnit.setText(nextTurnDistance.data.unit.trim());
            // next manuever turn
            String turnTTF = TripUtils.getTurnImageTTFOrDefault(context, trip);
            if (turnTTF != null) {
                sarTurnView.setMode(2);
                sarTurnView.setNextTurn(turnTTF);
                sarTurnView.setVisibility(View.VISIBLE);
            } else
                sarTurnView.setVisibility(View.GONE);
            sarImage.setVisibility(View.VISIBLE);
            normalContainer.setVisibility(View.GONE);
            // Margins are recomputed on every sign redraw, so a rotation is picked up on the next
            // refresh.
            applyLayoutMargins(Utilities.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE);
            shown = true;
        } catch (Exception ex) {
            DebugLog.Logger.exception(ex);
        }
        return shown;
    }

    /**
     * Moves the shared sign status forward. With a sign present: SAR_UNAVAILABLE becomes
     * SAR_NEW_AVAILABLE; SAR_DISMISSED_BY_USER stays dismissed only while the sign name matches
     * the stored one ignoring case, and a different sign becomes new; SAR_NEW_AVAILABLE or
     * SAR_AVAILABLE becomes SAR_AVAILABLE only on a matching name outside a refresh, else new.
     * Without a sign, the status is SAR_UNAVAILABLE and the name null.
     */
    private void updateSarStatus(ITrip trip) {
        SarStatus currStatus = activity.getNavHandler().getSarStatus();
        if (currStatus != SarStatus.SAR_UNAVAILABLE)
        DebugLog.Logger.info("", " state=" + currStatus + " sarname="
                + activity.getNavHandler().getSarName());
        String overheadsign = null;
        if (trip.getNavigationState() != null
                && TripUtils.hasOverheadSign(trip)) {
            // Default for the logged unexpected-status case, where the sign is treated as already
            // available.
            SarStatus newStatus = SarStatus.SAR_AVAILABLE;
            overheadsign = trip.getNavigationState()
                    .getOverheadSignInformation().getOverheadSignName();
            switch (currStatus) {
            default:
                DebugLog.Logger.error(this, "Wrong Case .");
                break;
            case SAR_UNAVAILABLE:
                newStatus = SarStatus.SAR_NEW_AVAILABLE;
                break;
            case SAR_DISMISSED_BY_USER: {
                String methodSARName = activity.getNavHandler().getSarName();
                if (activity.getNavHandler().getSarName() != null
                        && methodSARName.equalsIgnoreCase(overheadsign)) {
                    newStatus = SarStatus.SAR_DISMISSED_BY_USER;
                } else {
                    newStatus = SarStatus.SAR_NEW_AVAILABLE;
                }
                break;
            }
            case SAR_NEW_AVAILABLE:
            case SAR_AVAILABLE:
                String methodSARName = activity.getNavHandler().getSarName();
                if (activity.getNavHandler().getSarName() != null
                        && methodSARName.equalsIgnoreCase(overheadsign) && !refreshing) {
                    newStatus = SarStatus.SAR_AVAILABLE;
                } else {
                    newStatus = SarStatus.SAR_NEW_AVAILABLE;
                }
                break;
            }

            // The sign name is stored with the status so the next call can tell whether the same
            // sign is still ahead.
            activity.getNavHandler().setSarStatus(newStatus);
            activity.getNavHandler().setSarName(overheadsign);
        } else {
            activity.getNavHandler().setSarStatus(SarStatus.SAR_UNAVAILABLE);
            activity.getNavHandler().setSarName((String) null);
        }
    }

    /**
     * A tap on the sign container's parent hides the header. The stacked-turn background marks a
     * maneuver not yet reached, and the arrow listeners differ from those of the live header.
     */
    private void fillLookaheadHeader(ITrip trip) {
        rootView.findViewById(R.id.nav_dyn_header_sar_container_parent)
                .setOnClickListener(
                        new DynamicHeaderHideListener(this, trip));
        
        if( headerMode == ManeuverListMode.LOOKAHEAD ){         
            headerContainer.setBackgroundResource(R.drawable.nav_stackturn_bg);
        }

        leftArrow
                .setOnClickListener(new HeaderSecondaryClickListener(this));
        rightArrow
                .setOnClickListener(new HeaderPrimaryClickListener(this));

        fillManeuverHeader(trip);

    }

     /**
      * Shows the maneuver at the inherited position. The one-element array is passed to
      * TripUtils.getManeuverWithIndex, and its element is later compared with the last maneuver
      * index alongside position.
      */
     final void fillManeuverHeader(ITrip trip) {

		RouteInformation ri = trip.getRouteInfo();
        int[] actualManeuverIndex = {0};
        NavManeuver currManeuver = TripUtils.getManeuverWithIndex(
                trip, position, actualManeuverIndex);
        try
        {
			// A reached maneuver with a valid current maneuver number shows live turn data from
			// fillUpcomingHeader; otherwise the stored glyph and full length of the maneuver at
			// position are shown.
			if(headerMode == ManeuverListMode.UPCOMING && trip.getNavigationState().getCurrManeuverNumber() >= 0){
		        fillUpcomingHeader(trip);
		    }else{
		        String nextTurn = TripUtils.getTurnTTF(ri,position);
		
		        if (nextTurn != null) {
		            nextTurnView.setMode(2);
		            nextTurnView.setNextTurn(nextTurn);
		            nextTurnContainer.setVisibility(View.VISIBLE);
		        } else {
		            nextTurnContainer.setVisibility(View.GONE);
		        }
		        double remainDistance = currManeuver.getDistance();
		        // Same NaN and negative clamp to 0 as the live header.
		        if (!(remainDistance >= 0.0))
		        	remainDistance = 0;
		
		        FieldHolder turnDistance = Utilities.formatSpeedDetailed(context,
		                remainDistance);
		        distance.setText(turnDistance.data.value.trim());
		        distanceUnit.setText(turnDistance.data.unit.trim());
		    }

	        String primaryStreet = currManeuver.getTurnRoadInfo()
	                .getPrimary();
	        String secondaryStreet = currManeuver.getTurnRoadInfo()
	                .getSecondary();
	        int mnvrCount = ri.getManeuverCount();
	        // For the final maneuver the destination parts replace the road names; with 8
	        // maneuvers, position 7 or a resolved index of 7 takes this branch.
	        if (position == (mnvrCount - 1) || actualManeuverIndex[0] == (mnvrCount - 1))
	        {
	            String[] streetnames = TripUtils.getDestinationParts(context, trip);
	            primaryStreet = streetnames[0];
	            secondaryStreet = streetnames[1];
	        } else
	        {
	            // Elsewhere a non-empty exit text overrides the turn road's secondary name.
	            String maneuverStreet = TripUtils.getExitText(context,
	                    currManeuver);
	            if ((maneuverStreet != null) && !(maneuverStreet.equals(""))) {
	                secondaryStreet = maneuverStreet;
	            }
	        }
	        primaryStreet = TripUtils.orBlankIfEmpty(primaryStreet);

	        currentStreet.setText(primaryStreet);

	        if ((secondaryStreet == null) || (secondaryStreet.equals(""))) {
	            currentSecStreet.setVisibility(View.GONE);
	        } else {
	            currentSecStreet.setVisibility(View.VISIBLE);
	            currentSecStreet.setText(secondaryStreet);
	        }
	
	        // Hidden first so that only the UPCOMING mode, which tracks live state, can show a
	        // stacked turn.
	        nextContainer.setVisibility(View.GONE);
	        if (headerMode == ManeuverListMode.UPCOMING) {
	            String stackTurnImage = trip.getNavigationState()
	                    .getStackTurnImageTTF();
	            if (stackTurnImage != null) {
	                nextTurnImage.setMode(3);
	                nextTurnImage.setNextTurn(stackTurnImage);
	                nextContainer.setVisibility(View.VISIBLE);
	            } 
	        }
	        if (headerMode == ManeuverListMode.LOOKAHEAD) {
	            alertView.updateFromAlerts(trip, new byte[] {});
	        } else {
	            alertView.updateFromAlerts(trip, new byte[] {});
	        }
	    }
        catch ( Exception ex )
        {
        	DebugLog.Logger.exception(ex);
        }
    }

    /**
     * Shows live turn data for a reached maneuver: lane guidance first, then the turn glyph, then
     * nothing, followed by the remaining distance to the turn.
     */
    private void fillUpcomingHeader(ITrip trip) {
        try {
            if (rootView == null) {
                return;
            }
            NavigationState navState = trip.getNavigationState();
            if (TripUtils.hasLaneGuidance(navState)) {
                nextTurnView.setMode(1);
                nextTurnView.setNextLaneInformation(navState
                        .getLaneInformation());
                nextTurnContainer.setVisibility(View.VISIBLE);
            } else {
                String turnImageTTF = navState.getTurnImageTTF();
                if (turnImageTTF != null) {
                    nextTurnView.setMode(2);
                    nextTurnView.setNextTurn(turnImageTTF);
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    nextTurnContainer.setVisibility(View.GONE);
                }
            }
            double remainDistance = navState.getTurnRemainDistance();
            FieldHolder turnDistance = Utilities.formatSpeedDetailed(context, remainDistance);
            DebugLog.Logger.info(this, "fillTurnMapHeader distance"
                    + turnDistance.data.value);
            distance.setText(turnDistance.data.value.trim());
            distanceUnit.setText(turnDistance.data.unit.trim());
            alertView.updateFromAlerts(trip, new byte[] {});
        } catch (Exception e) {
            DebugLog.Logger.error(this, e.toString());
            DebugLog.Logger.exception(e);
        }
    }

    /**
     * INVISIBLE keeps the turns area's layout space, unlike GONE. Then the alert margin is set for
     * the current orientation before the street lines are filled.
     */
    private void fillDashboardHeader(ITrip trip) {

        turnsContainer.setVisibility(View.INVISIBLE);
        leftArrow
                .setOnClickListener(new HeaderSecondaryClickListenerTwo(this));
        rightArrow
                .setOnClickListener(new HeaderPrimaryClickListenerTwo(this));

        if (Utilities.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams alertParams = (FrameLayout.LayoutParams) alertView
                    .getLayoutParams();
            alertParams.topMargin = context
                    .getResources()
                    .getDimensionPixelSize(
                           R.dimen.navigation_alert_margin_top_dashbord_land);
        } else {
            FrameLayout.LayoutParams alertParams = (FrameLayout.LayoutParams) alertView
                    .getLayoutParams();
            alertParams.topMargin = context
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.navigation_alert_margin_top_dashbord_port);
        }

        fillRouteHeader(trip);
    }

    /**
     * After the initial route match, the live street and exit text come from the navigation state.
     * Before it, they come from the first maneuver's current road. If route info is null at that
     * stage, the street labels keep their previous text.
     */
    private void fillRouteHeader(ITrip trip) {

        try {
            if (rootView == null) {
                return;
            }
            if (trip.getNavigationState().isInitialRouteMatch()) {
                String currentStreetString = TripUtils.getStreetOrOffRoute(
                        context, trip);
                String secEdgeStreet = TripUtils.getSecondaryEdgeStreet(context,
                        trip);

                currentStreet
                        .setText(TripUtils.orBlankIfEmpty(currentStreetString));

                String secondaryStreet = null;
                NavManeuver curManeuver = TripUtils.getCurrentManeuver2(trip);
                if (curManeuver != null) {
                    secondaryStreet = TripUtils
                            .getExitText(context, curManeuver);
                    if (secondaryStreet == null || secondaryStreet.equals("")) {
                        secondaryStreet = secEdgeStreet;
                    }
                } else {
                    secondaryStreet = secEdgeStreet;
                }

                if ((secondaryStreet == null) || (secondaryStreet.equals(""))) {
                    currentSecStreet.setVisibility(View.GONE);
                } else {
                    currentSecStreet.setVisibility(View.VISIBLE);
                    currentSecStreet.setText(secondaryStreet);
                }
            } else {
                if (trip.getRouteInfo() != null) {
                    NavManeuver curManeuver = TripUtils.getManeuver(
                            trip, 0);
                    String curPrimaryRoad = curManeuver
                            .getCurrentRoadInfo().getPrimary();
                    if (curPrimaryRoad != null) {
                        currentStreet
                                .setText(TripUtils.orBlankIfEmpty(curPrimaryRoad));
                    }
                    String secEdgeStreet = curManeuver
                            .getCurrentRoadInfo().getSecondary();
                    String secondaryStreet = TripUtils.getExitText(context,
                            curManeuver);

                    // The exit text wins; the road's secondary name is used only when the exit
                    // text is null or empty.
                    if ((secondaryStreet == null)
                            || (secondaryStreet.equals(""))) {
                        secondaryStreet = secEdgeStreet;
                    }

                    if ((secondaryStreet == null)
                            || (secondaryStreet.equals(""))) {
                        currentSecStreet.setVisibility(View.GONE);
                    } else {
                        currentSecStreet.setVisibility(View.VISIBLE);
                        currentSecStreet.setText(secondaryStreet);
                    }
                }
            }
            alertView.updateFromAlerts(trip, new byte[] {});
        } catch (Exception e) {
            DebugLog.Logger.error(this, e.toString());
            DebugLog.Logger.exception(e);
        }
    }

	/**
	 * Sets the fixed start-up look: no second street line, no stacked turn, and an empty glyph as
	 * a placeholder. It then wires the start-up listeners and fills the details.
	 */
	private void fillStartUpHeader(ITrip trip)
    {
        currentSecStreet.setVisibility(View.GONE);
        nextContainer.setVisibility(View.GONE);
        leftArrow.setOnClickListener(new HeaderSecondaryClickListenerThree(this));
        rightArrow.setOnClickListener(new DynamicHeaderClickListener(this));
        // next manuever turn
        nextTurnView.setMode(2);
        nextTurnView.setNextTurn("");
        nextTurnContainer.setVisibility(View.VISIBLE);
        hideArrowsForPedMode(trip);
        DebugLog.Logger.info(this, "fillStartUpHeader createStartUpHeader distance");
        fillStartUpHeaderDetails(trip);
    }
    
    
    /**
     * Chooses the street and glyph by route state. With route info and no recalculation, the first
     * maneuver's road and a blank glyph are used. Otherwise the activity's default road name and
     * the default turn glyph are used. When a street is known, the distance shown is the
     * straight-line distance from the current position to the route origin.
     */
    private void fillStartUpHeaderDetails(ITrip trip)
    {
    	try
    	{
            if (rootView == null) {
                return;
            }
            
            if (activity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            
            boolean isRecalc = trip.getNavigationState().isRecalcRoute();
            
            String primaryStreet = null;
            if (trip.getRouteInfo() != null && !isRecalc) {
                NavManeuver currManeuver = TripUtils.getManeuver(trip, 0);
                primaryStreet = currManeuver.getCurrentRoadInfo().getPrimary();
                nextTurnView.setMode(2);
                nextTurnView.setNextTurn("");
            } else {
                primaryStreet = ((NavigationMainActivity) context).getDefaultTurnRoadName();
                String nextTurnTTF = TripUtils.getTurnImageTTFOrDefault(context, trip);
                if (nextTurnTTF != null) {
                    nextTurnView.setMode(2);
                    nextTurnView.setNextTurn(nextTurnTTF);
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    nextTurnContainer.setVisibility(View.GONE);
                }
            }
            
            if(primaryStreet  != null)
            {
            	currentStreet.setText(primaryStreet);
                double lat = trip.getNavigationState().getLatitude();
                double lon = trip.getNavigationState().getLongitude();
                // A coordinate of exactly 0 counts as no fix, so the last known location from the
                // location helper is used; if that is null too, the zero values are used.
                if (lat == 0 || lon == 0) {
                    // fall back to the last known location
                    Location location = UiEngine.initialize(context).getLocationHelper()
                            .getLastLocation();
                    if (location != null) {
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                    }
                }
                // Reads the route origin, so this line needs non-null route info even when the
                // street came from the default road name.
                double losDistance = Spatial.losDistance(lat, lon,
                        trip.getRouteInfo().getOrigin().getLocation().getLatitude(),
                        trip.getRouteInfo().getOrigin().getLocation().getLongitude(),
                        null);
                FieldHolder roundedDistance = Utilities.formatSpeedDetailed(context, losDistance);
                DebugLog.Logger.info(this, "fillStartUpHeader distance" + roundedDistance.data.value
                        + "" + losDistance);
                distance.setText(roundedDistance.data.value.trim());
                distanceUnit.setText(roundedDistance.data.unit.trim());
            }
            
            alertView.updateFromAlerts(trip, new byte[] {});
        
    	 }
        catch ( Exception e )
        {
        	DebugLog.Logger.error(this, e.toString());
        	DebugLog.Logger.exception(e);
        }

    }
    

    /**
     * Only hides; nothing here shows the arrows again for other vehicle types.
     */
    private void hideArrowsForPedMode(ITrip trip) {
        boolean isPedMode = TripUtils
                .isNonStandardVehicle(trip);
        if (isPedMode) {
            DebugLog.Logger
                    .debug(this,
                            "[DynamicHeaderView][hideLeftAndRightBtn]in ped mode, hide arrows");
            if (null != leftArrow) {
                leftArrow.setVisibility(View.GONE);
            }
            if (null != rightArrow) {
                rightArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the arrival banner in place of the dynamic layout. The next maneuver index is capped
     * at the last one: with 5 maneuvers and current 4 it stays 4. A non-empty glyph for that
     * maneuver selects the on-the-right message; otherwise the destination-ahead message stays.
     * The second line shows the formatted destination location, or empty text when there is none.
     */
    private void fillArriveHeader(ITrip trip) {
        try {
            int txtId = R.string.IDS_YOUR_DESTINATION_IS_AHEAD;
            View header = inflate(context, R.layout.navigation_arrive_header,
                    null);
            TextView firstTextView = (TextView) header
                    .findViewById(R.id.firsttext);
            TextView secondTextView = (TextView) header
                    .findViewById(R.id.secondtext);

            NavigationState navState = trip.getNavigationState();
            RouteInformation routeInfo = trip.getRouteInfo();
            int curManeuver = navState.getCurrManeuverNumber();
            int nextManeuver = curManeuver + 1 < routeInfo.getManeuverCount() ? curManeuver + 1
                    : curManeuver;
            String nextTurn = TripUtils.getTurnTTF(routeInfo,
                    nextManeuver);

            if (nextTurn != null
                    && !nextTurn.equals("")) {
                if (nextTurn.equals("")) {
                    txtId = R.string.IDS_YOUR_DESTINATION_IS_ON_THE_LEFT;
                } else {
                    txtId = R.string.IDS_YOUR_DESTINATION_IS_ON_THE_RIGHT;
                }
            }
            if (null != firstTextView) {
                firstTextView.setText(txtId);
            }

            if (null != secondTextView) {
                String geocode = "";
                Place place = trip.getRouteInfo().getDestination();

                if (place != null && place.getLocation() != null) {
                    geocode = Utilities
                            .formatLocation(place
                                    .getLocation());
                }
                secondTextView.setText(geocode);

            }

            removeAllViews();
            addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } catch (Exception e) {
            DebugLog.Logger.error(this, e.toString());
            DebugLog.Logger.exception(e);
        }

    }

    @Override
    public void onShow() {

    }

    /**
     * Forwards the mode to the alert view; alertView is null when only the arrival banner was
     * built.
     */
    @Override
    void updateState(ITrip trip, byte isDownloadData) {
        if (alertView != null) {
            alertView.setMode(trip, isDownloadData);
        }
    }


    /**
     * Uses GONE, so the arrows give up their space, unlike the INVISIBLE used by the per-arrow
     * setters.
     */
    @Override
    void hideArrows() {

        DebugLog.Logger
                .debug(this,
                        "[DynamicHeaderView][hideLeftAndRightBtn]hide arrows");
        if (null != leftArrow) {
            leftArrow.setVisibility(View.GONE);
        }
        if (null != rightArrow) {
            rightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh path for a new trip update. The sign status is recomputed first so the live header
     * reads the current state. The dispatch mirrors fillHeader but calls only the content fillers,
     * so listeners stay as first wired. Style 1000 refreshes only in UPCOMING mode, since the
     * lookahead content depends on the stored position, not on live state.
     */
    @Override
    public void onTripSelected(ITrip trip) {
        updateSarStatus(trip);
        if (!((AbsNavActivity)context).getNavController()
                .isNavigating()
                && headerStyle != 1000) {
            fillStartUpHeaderDetails(trip);
        } else {
            if (headerStyle == 11
                    || headerStyle == 13) {
                fillDynamicHeader(trip);
            } else if (headerStyle == 14) {
                fillRouteHeader(trip);
            } else if (headerStyle == 1000)
            {
            	if (headerMode == ManeuverListMode.UPCOMING) {
            		fillUpcomingHeader(trip);
            	}
            }
        }
    }

    /**
     * Shows both arrows whatever the recalculation state, unlike setLeftArrowVisibility and
     * setRightArrowVisibility.
     */
    @Override
    void showArrows() {

        DebugLog.Logger
                .debug(this, "[DynamicHeaderView][showLeftAndRightBtn]show arrows");
        if (null != leftArrow) {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (null != rightArrow) {
            rightArrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    void hideAlert() {
        if (alertView != null) {
            alertView.hideAlert();
        }
    }

    @Override
    void showAlert() {
        if (alertView != null) {
            alertView.showAlert();
        }
    }
    
    /**
     * The same listener goes to both the header and turns containers; both are null after an
     * arrival or failed build, and nothing is attached then.
     */
    @Override
    public void setHeaderClickListener( View.OnClickListener listener ){
    	if( headerContainer != null ){
    		headerContainer.setOnClickListener(listener);
    	}
    	
    	if( turnsContainer != null ){
    		turnsContainer.setOnClickListener(listener);
    	}
    }
    
    /**
     * A show request is ignored while the controller is recalculating, leaving the arrow as it
     * was. A hide request uses INVISIBLE, so the row keeps its width.
     */
    @Override
    void setLeftArrowVisibility( boolean isVisible ){
    	DebugLog.Logger.debug(this, "[DynamicHeaderView][setLeftArrowVisibility]"+"isVisible:"+isVisible+",isRecal:"+((NavigationMainActivity)context).getNavController().isRecalculating());
    	if( leftArrow != null ){
    		if ( isVisible ){
    			if ( !((NavigationMainActivity)context).getNavController().isRecalculating() ){
    				leftArrow.setVisibility(View.VISIBLE);
    			} 
    		}
    		else{
    			leftArrow.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    /**
     * Same rule as the left arrow: showing waits until recalculation is over, and hiding keeps the
     * arrow's space.
     */
    @Override
    void setRightArrowVisibility( boolean isVisible ){
    	DebugLog.Logger.debug(this, "[DynamicHeaderView][setRightArrowVisibility]"+"isVisible:"+isVisible+",isRecal:"+((NavigationMainActivity)context).getNavController().isRecalculating());
    	if( rightArrow != null ){
    		if (  isVisible ){
    			if ( !((NavigationMainActivity)context).getNavController().isRecalculating() ){
    				rightArrow.setVisibility(View.VISIBLE);
    			}
    		}
    		else{
    			rightArrow.setVisibility(View.INVISIBLE);
    		}
    	}
    }
}
