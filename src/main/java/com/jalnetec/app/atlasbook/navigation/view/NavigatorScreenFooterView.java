/*
 * Builds and refreshes a navigation screen's footer strip: remaining distance and time, road name,
 * traffic delay icon, speed limit and direction/speed info. The constructor inflates the layout
 * once, unless the trip has already arrived, and stores every child view in fields. It then fills
 * them through refreshFooter, and later onTripSelected calls repeat that fill when
 * shouldRefreshFooter allows it. Screen type 1000 shows one maneuver page, where maneuverNumber
 * and maneuverPassed choose between live trip figures and the maneuver's own figures. Other types
 * show live figures and, on type 11, the SAR turn distance.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.PairHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.alvedor.DROIDRAZR.R;

public class NavigatorScreenFooterView extends NavigatorFooterView
{
	private TextView roadNameView;
	private NavigationDirectionSpeedInfoView directionSpeedInfo;

	private LinearLayout nextLayout;
	private ImageView trafficImage;
	private TextView remainHoursView;
	private TextView remainHoursUnitView;
	private TextView remainMinutesView;
	private TextView remainMinutesUnitView;
	private TextView distanceView;
	private TextView distanceUnitView;

	private View laneGuidanceContainer;
	private LinearLayout footerLayout;

	private TextView sarDistanceView;
	private TextView sarDistanceUnitView;

	/**
	 * Picks the layout variant and the refresh rules; the code tests for the values 1000, 11 and
	 * 14, and shouldRefreshFooter never refreshes for any other value.
	 */
	private short screenType;

    /**
     * Set only by the constructor, and only for screen type 1000; when true, that page refreshes
     * with live trip figures instead of its maneuver's figures.
     */
    private boolean maneuverPassed = false;
	View rootView;

	/**
	 * Index of the maneuver this footer page shows, or -1 when built without one; setPageIndex can
	 * replace it later.
	 */
	int maneuverNumber;

	private LinearLayout directionSpeedLayout;
	private LinearLayout speedLimitLayout;
	private SpeedLimitView speedLimitView;
    private ImageView menuIcon;

    BaseNavActivity activity;
    private ImageView avatarButton;
    private ImageView listButton;

	/**
	 * Builds a footer with no maneuver page (-1), so the maneuverPassed check in the other
	 * constructor is skipped.
	 */
	NavigatorScreenFooterView(Context c, short screenType, ITrip trip)
	{
		this(c, screenType, trip, -1);
	}

	NavigatorScreenFooterView(Context c, short screenType, ITrip trip, int maneuverNumber)
	{
		super(c);
		this.maneuverNumber = maneuverNumber;
		// The context must be a BaseNavActivity, or this cast throws ClassCastException.
		activity = (BaseNavActivity) c;

		this.screenType = screenType;
		View footerView = null;
		// When the trip has already arrived nothing is inflated, no child view is added and every
		// view field stays null.
		if (!activity.getNavigationStatus().isArrived())
        {
		    footerView = inflateFooter(trip);
        }
		if (footerView != null)
		{
			addView(footerView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Only a type 1000 footer built for a real maneuver page checks whether the page lies at
		// or behind the route's next significant maneuver.
		if (screenType == 1000 && this.maneuverNumber != -1)
		{
		    // Walks forward from the current maneuver until a significant one or the maneuver
		    // count. If that index is at or beyond this page's maneuver, the page is marked
		    // passed. For example, if maneuver 3 is current but not significant and 4 is
		    // significant, infoManeuver ends at 4, so page 4 is passed and page 5 is not.
		    int infoManeuver = trip.getNavigationState().getCurrManeuverNumber();
		    while (!trip.getRouteInfo().isSignificantManeuver(infoManeuver) && infoManeuver < trip.getRouteInfo().getManeuverCount())
		    {
		        infoManeuver++;
		    }

		    if (infoManeuver >= maneuverNumber)
	        {
	            maneuverPassed = true;
	        }
		}
	}


	/**
	 * The footer follows the maneuver of the page shown.
	 */
	@Override
	void setPageIndex(int index)
	{
		// maneuverPassed is not recomputed here, so it keeps the value worked out for the page
		// given to the constructor.
		maneuverNumber = index;
	}

	/**
	 * Metres between the position shown and its match on the route.
	 */
	private static double getOffRouteDistance(ITrip trip)
	{
		// Location.distanceBetween writes its result in metres into distance[0], so a one-element
		// array is enough.
		NavigationState state = trip.getNavigationState();
		float[] distance = new float[1];
		Location.distanceBetween(state.getLatitude(), state.getLongitude(),
				state.getCurrRoutePos().getProjLat(), state.getCurrRoutePos().getProjLon(), distance);
		return distance[0];
	}

	/**
	 * Maps the delay to a drawable through TripUtils; does nothing when the footer was never
	 * inflated.
	 */
	void updateTrafficIcon(double delay)
	{
		if (trafficImage != null)
		{
			trafficImage.setImageResource(TripUtils.getTrafficDelayDrawable(delay));
		}
	}

	/**
	 * Each of the hour and minute pairs is shown with its unit only when present and removed with
	 * View.GONE otherwise. So a PairHolder whose hourPart is null shows only the minute pair and
	 * leaves no gap.
	 */
	private void updateRemainTime(PairHolder remainTime)
	{
		// remain time
		if (remainTime.hourPart != null)
		{
			remainHoursView.setText(remainTime.hourPart.value.trim());
			remainHoursUnitView.setText(remainTime.hourPart.unit.trim());
			remainHoursView.setVisibility(View.VISIBLE);
			remainHoursUnitView.setVisibility(View.VISIBLE);
		}
		else
		{
			remainHoursView.setVisibility(View.GONE);
			remainHoursUnitView.setVisibility(View.GONE);
		}
		if (remainTime.minutePart != null)
		{
			remainMinutesView.setText(remainTime.minutePart.value.trim());
			remainMinutesUnitView.setText(remainTime.minutePart.unit.trim());
			remainMinutesView.setVisibility(View.VISIBLE);
			remainMinutesUnitView.setVisibility(View.VISIBLE);
		}
		else
		{
			remainMinutesView.setVisibility(View.GONE);
			remainMinutesUnitView.setVisibility(View.GONE);
		}

	}

	private View inflateFooter(ITrip trip)
	{
		// Inflated without a parent; the constructor attaches the returned root. All fields below
		// are looked up in this root, and refreshFooter runs only after every lookup.
		rootView = View.inflate(activity, R.layout.navigation_footer_view, null);
		// direction speed info layout
		directionSpeedLayout = (LinearLayout) rootView.findViewById(R.id.nav_man_direction_speed);

		// speed limit info layout
		speedLimitLayout = (LinearLayout) rootView.findViewById(R.id.nav_speed_limit);

		// road name view
		roadNameView = (TextView) rootView.findViewById(R.id.navigator_road_name);

		// traffic delay image view
		trafficImage = (ImageView) rootView.findViewById(R.id.nav_footer_v6x_traffic_img);

		// direction speed info view
		directionSpeedInfo = (NavigationDirectionSpeedInfoView) rootView.findViewById(R.id.nav_location_info);
		nextLayout = (LinearLayout) rootView.findViewById(R.id.nav_dyn_next);
		avatarButton = (ImageView) rootView.findViewById(R.id.nav_man_avatar_btn);
		listButton = (ImageView) rootView.findViewById(R.id.nav_man_list_btn);

		// speed limit view
		speedLimitView = (SpeedLimitView)rootView.findViewById(R.id.nav_speed_limit_view);

		// menu icon
        menuIcon = (ImageView) rootView.findViewById(R.id.nav_menu_icon);
        // Opens the hosting activity's options menu on tap.
        menuIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                activity.openOptionsMenu();
            }
        });

        // for SAR
        laneGuidanceContainer = rootView.findViewById(R.id.lane_guidance_container);

		sarDistanceView = (TextView) rootView.findViewById(R.id.nav_dyn_header_dis_sar);
		sarDistanceUnitView = (TextView) rootView.findViewById(R.id.nav_dyn_header_dis_unit_sar);
		// control speed limit
		if (!AppSettings.getInstance(activity).isSpeedLimitsShown())
		{
		    // Hides both the speed limit view and the direction/speed info when the setting is
		    // off. On screen types 11 and 14 refreshFooter later calls showSpeedLimit, which makes
		    // the speed limit view visible again.
		    hideSpeedLimitAndInfo();
		}

		// A trip whose vehicle is not the default gets a different avatar button image.
		if(!TripUtils.isDefaultVehicle(trip))
        {
            avatarButton.setImageResource(R.drawable.btn_arrow_normal);
        }
		// Screen type 1000 hides the menu icon, speed limit, next layout and direction/speed info,
		// and shows the list and avatar buttons instead.
		if (screenType == 1000)
		{
		    menuIcon.setVisibility(View.GONE);
		    speedLimitView.setVisibility(View.GONE);
		    nextLayout.setVisibility(View.GONE);
		    listButton.setVisibility(View.VISIBLE);
			// The click handler assumes that on screen 1000 the activity is a
			// NavigationMainActivity.
			listButton.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	                ((NavigationMainActivity)activity).slideDrawer();
	            }

	        });
			directionSpeedInfo.setVisibility(View.GONE);
			avatarButton.setVisibility(View.VISIBLE);
		    // Recenters through a new navigation layer from the activity's nav screen; this cast
		    // also needs the activity to be a NavigationMainActivity.
		    avatarButton.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	                ((NavigationMainActivity) activity).getNavScreen().createNavLayer().recenter();
	            }

	        });

		}
		else
		{
			// On other screen types the speed limit is hidden for a non-default vehicle and the
			// list button is removed.
			if(!TripUtils.isDefaultVehicle(trip))
            {
                speedLimitView.setVisibility(View.GONE);
            }
		    listButton.setVisibility(View.GONE);
		}

		footerLayout = (LinearLayout) rootView.findViewById(R.id.nav_footer);
		// remain time / distance view
		remainHoursView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_remain_time_hr);
		remainHoursUnitView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_remain_time_hr_unit);
		remainMinutesView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_remain_time_min);
		remainMinutesUnitView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_remain_time_min_unit);
		distanceView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_distance);
		distanceUnitView = (TextView) rootView.findViewById(R.id.nav_footer_v6x_distance_unit);

		rootView.requestLayout();
		// First fill of the views. For screen type 1000 it runs before the constructor sets
		// maneuverPassed, so it always takes the maneuver-page branch.
		refreshFooter(trip);

		// Tapping the footer opens the route summary; onRecalcShown and onDownloadShown turn this
		// off while their overlays are up.
		footerLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				((NavigationMainActivity) activity).getNavScreen().showRouteSummary();
			}
		});
		return rootView;
	}

	/**
	 * Fills the footer from the trip; any exception is logged and swallowed, so a failed refresh
	 * leaves the previous texts in place.
	 */
	private void refreshFooter(ITrip trip)
	{
		try
		{
			// A maneuver page not yet passed shows figures for its own maneuver; every other case
			// shows live trip figures.
			if (screenType == 1000 && !maneuverPassed)
			{
				Logger.debug("ACTION", "FOOTER " + maneuverNumber);
				NavManeuver maneuver = TripUtils.getManeuver(trip, maneuverNumber);

				// For the page of the current maneuver the footer shows the whole trip's remaining
				// distance and time. For any other page it shows that maneuver's distance and
				// actual trip time, so page 5 shown while maneuver 3 is current gives maneuver 5's
				// own figures.
				if (maneuverNumber == trip.getNavigationState().getCurrManeuverNumber())
                {
				    NavigationState navState = trip.getNavigationState();

                 // Distance
                    if (distanceView != null)
                    {
                        double disRemain = navState.getTripRemainDistance();

                        FieldHolder distance = Utilities.formatSpeedDetailed(activity,
                                disRemain);
                        Logger.debug("footer", "dis = " + distance.data.value + distance.data.unit);
                        distanceView.setText(distance.data.value.trim());
                        distanceUnitView.setText(distance.data.unit.trim());
                        updateRemainTime(TripUtils.getRemainTimeInfo(activity, trip));
                    }
                }
                else
                {
                    if (distanceView != null)
                    {
                        FieldHolder distance = Utilities.formatSpeedDetailed(activity,
                                maneuver.getDistance());
                        Logger.debug("footer", "dis = " + distance.data.value + distance.data.unit);
                        distanceView.setText(distance.data.value.trim());
                        distanceUnitView.setText(distance.data.unit.trim());
                        // The long cast truncates the maneuver's trip time toward zero before
                        // formatting.
                        updateRemainTime(Utilities.buildDurationZero(activity, (long) maneuver.getActualTripTime()));
                    }
                }
				// Traffic
				final ManeuverTrafficTask maneuverTrafficTask = new ManeuverTrafficTask(this, maneuver);
			    final NavigatorFooterRefreshTask navigatorFooterRefreshTask = new NavigatorFooterRefreshTask(this);
			    FeatureManager.getInstance().startDialogFeature("TRFALT", maneuverTrafficTask, navigatorFooterRefreshTask, navigatorFooterRefreshTask);
			}
			else
			{

				// Returns 1 only when screen type 11 displayed the SAR turn distance; otherwise
				// the next layout and lane guidance are hidden.
				int sarAction = updateTurnSar(trip);

				if (sarAction == 0)
				{
					sarDistanceLayoutHide();
				}

				// Made visible again on every live refresh.
				footerLayout.setVisibility(View.VISIBLE);

				refreshIncident(trip);
				refreshRoadName(trip);

				// Remaining time and the traffic tasks run only when the distance view exists.
				if (distanceView != null)
				{
					FieldHolder distance = TripUtils.getRemainDistanceInfo(activity, trip.getNavigationState());
					distanceView.setText(distance.data.value.trim());
					distanceUnitView.setText(distance.data.unit.trim());

					// remain time info
					updateRemainTime(TripUtils.getRemainTimeInfo(activity, trip));

					// traffic tasks
					final NavigatorFooterTrafficTask navigatorFooterTrafficTask = new NavigatorFooterTrafficTask(this, trip);
				    final NavigatorFooterUpdateTask navigatorFooterUpdateTask = new NavigatorFooterUpdateTask(this);
				    FeatureManager.getInstance().startDialogFeature("TRFALT", navigatorFooterTrafficTask, navigatorFooterUpdateTask, navigatorFooterUpdateTask);
				}

				// Screen types 11 and 14 show the speed limit and pass it the trip, even when the
				// speed-limit setting hid it at inflation.
				if (screenType == 11
						|| screenType == 14)
				{
					showSpeedLimit();
					if (speedLimitView != null)
					{
						speedLimitView.onTripSelected(trip);
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.error(this, e.toString());
			Logger.logException(e);
		}
	}

	private void sarDistanceLayoutHide()
	{
		nextLayout.setVisibility(View.INVISIBLE);
		laneGuidanceContainer.setVisibility(View.GONE);
	}

	/**
	 * Returns 1 when the SAR turn distance was shown, else 0. An exception is logged and also
	 * gives 0, since the flag is set only after all display steps succeed.
	 */
	private int updateTurnSar(ITrip trip)
	{
		int sarActionFlag = 0;
		try
		{
			if (screenType == 11)
			{
				switch (activity.getNavHandler().getSarStatus())
				{
					case SAR_NEW_AVAILABLE:
					case SAR_AVAILABLE:
					{
						NavigationState navigationState = trip.getNavigationState();

						double disRemain = navigationState.getTurnRemainDistance();
						// Written as a negated >= test so that NaN, as well as negative distances,
						// is shown as 0.
						if (!(disRemain >= 0))
						{
							disRemain = 0;
						}

						FieldHolder distance = Utilities.formatSpeedDetailed(activity, disRemain);
						sarDistanceView.setText(distance.data.value.trim());
						sarDistanceUnitView.setText(distance.data.unit.trim());

						// The SAR distance takes the place of the next layout, which is removed
						// with GONE rather than left as blank space.
						nextLayout.setVisibility(View.GONE);

						TripUtils.getTurnImageTTFOrDefault(activity, trip);
                        // lane guidance does not display for sar status
						laneGuidanceContainer.setVisibility(View.GONE);
						sarActionFlag = 1;
						break;
					}

					default:
					{
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
		    Logger.logException(e);
		}
		return sarActionFlag;
	}

	/**
	 * Screen types 11 and 14, and a passed 1000 page, always refresh. An unpassed 1000 page
	 * refreshes only while its maneuver is current: page 4 refreshes when maneuver 4 is current
	 * but not when 3 is. Any other screen type never refreshes here.
	 */
	private boolean shouldRefreshFooter(ITrip trip)
	{
		boolean bRefresh = true;
		if (screenType == 11
				|| screenType == 14
				|| (screenType == 1000 && maneuverPassed))
		{
			bRefresh = true;
		}
		else if (screenType == 1000 && !maneuverPassed)
		{
			if (maneuverNumber != trip.getNavigationState().getCurrManeuverNumber())
			{
				bRefresh = false;
			}
		}
		else
		{
			bRefresh = false;
		}

		return bRefresh;
	}

	/**
	 * Passes the trip to the direction/speed info view; failures are logged, not thrown, so the
	 * rest of refreshFooter carries on.
	 */
	private void refreshIncident(ITrip trip)
    {
        try
        {
            if (directionSpeedInfo != null)
            {
                directionSpeedInfo.onTripSelected(trip);
            }
        }
        catch (Exception e)
        {

            Logger.debug(this, "Error ocurr when refresh incident " + e.toString());
            Logger.logException(e);
        }
    }

	//set trfc alerts icon as grey
	final void setTrafficDelayIcon()
	{
		if (trafficImage != null)
		{
			trafficImage.setImageResource(R.drawable.trfc_delay_grey);
		}
	}

	@Override
	public void onCancel()
	{
	}

	/**
     *Show direction and speed layout & speed limit layout
     */
    private void showSpeedLayouts()
    {
        // Both layouts are null when the footer was not inflated, hence the checks.
        if (directionSpeedLayout != null)
        {
            directionSpeedLayout.setVisibility(View.VISIBLE);
        }
        if (speedLimitLayout != null)
        {
            speedLimitLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showSpeedLimit()
    {
      if (speedLimitView != null)
      {
      	speedLimitView.setVisibility(View.VISIBLE);
      }
    }

	/**
	 * Changes nothing once arrived; a null street name while off route becomes the off-route
	 * string.
	 */
	void refreshRoadName(ITrip trip)
    {
        try
        {
            if (activity.getNavigationStatus().isArrived())
            {
                return;
            }
            if (roadNameView != null)
            {
                String displayRoadName = TripUtils.getStreetOrOffRoute(activity, trip);
                if ((displayRoadName == null) && !trip.getNavigationState().isOnRoute())
                {
                    displayRoadName = activity.getString(R.string.IDS_OFF_ROUTE);
                }
                roadNameView.setText(displayRoadName);
            }
        }
        catch (Exception e)
        {
            Logger.debug(this, "Error ocurr when refresh road name " + e.toString());
            Logger.logException(e);
        }
    }

	/**
	 * Shows the primary name of the given maneuver's current road rather than the road at the live
	 * position; a failure is logged and leaves the old text.
	 */
	void refreshRoadNameForManeuver(ITrip trip, int maneuverNumber)
    {
        try
        {
            if (roadNameView != null)
            {
                NavManeuver maneuver = TripUtils.getManeuver(trip, maneuverNumber);
                String displayRoadName = maneuver.getCurrentRoadInfo().getPrimary();
                roadNameView.setText(displayRoadName);
            }
        }
        catch (Exception e)
        {
            Logger.debug(this, "Error ocurr when refresh road name " + e.toString());
            Logger.logException(e);
        }
    }

    /**
     * Footer taps stay off while recalculation is shown; onRecalcHidden turns them back on.
     */
    @Override
    protected void onRecalcShown()
    {
        footerLayout.setClickable(false);
        //Hide direction and speed layout & speed limit layout
        hideDirectionSpeed();
    }

    @Override
    public void onTripSelected(ITrip trip)
    {
        if (shouldRefreshFooter(trip))
        {
            refreshFooter(trip);
        }

        // Off route and under 1000 metres from the projected route position, or when the
        // navigation status asks for it, the direction/speed layout is hidden. At 1200 metres off
        // route it is shown again. The cast needs the activity to be a NavigationMainActivity.
        if ((!trip.getNavigationState().isOnRoute() && getOffRouteDistance(trip) < 1000)
                || ((NavigationMainActivity) activity).getNavigationStatus().shouldHideDirectionSpeed())
        {
            //Hide direction and speed layout & speed limit layout
            hideDirectionSpeed();
        }
        else
        {
          //Show direction and speed layout & speed limit layout
            showSpeedLayouts();
        }
    }

    @Override
    protected void onRecalcHidden()
    {
        footerLayout.setClickable(true);
        //Show direction and speed layout & speed limit layout
        showSpeedLayouts();
    }
    @Override
    protected void onDownloadShown()
    {
    	footerLayout.setClickable(false);
        //Hide direction and speed layout & speed limit layout
        hideDirectionSpeed();
    }

    @Override
    protected void onDownloadHidden()
    {
    	footerLayout.setClickable(true);
    	 //Show direction and speed layout & speed limit layout
        showSpeedLayouts();
    }

    /**
     * Hides only the direction/speed layout; the speed limit layout keeps its visibility, although
     * showSpeedLayouts shows both again.
     */
    void hideDirectionSpeed()
    {
        if (directionSpeedLayout != null)
        {
            directionSpeedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hide speed limit and incidents
     */
    void hideSpeedLimitAndInfo() {
        // Called at inflation when the speed-limit setting is off.
        if (speedLimitView != null)
        {
            speedLimitView.setVisibility(View.GONE);
        }
        if (directionSpeedInfo != null)
        {
            directionSpeedInfo.setVisibility(View.GONE);
        }
    }
}
