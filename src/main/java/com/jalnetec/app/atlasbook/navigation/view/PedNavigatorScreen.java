/*
 * Navigator screen whose middle area is an avatar tile map, paired with a DynamicHeaderView of
 * type 13 and a PedScreenFooterView. initMiddleContent creates the map on first use and
 * setMiddleView places it in navViewParent. refreshMap then passes the trip's current fix to the
 * map, forced after a view change or when the exceeded flag is set. fillMiddleContent repeats this
 * on each position update but skips it while recalculation is shown. setMode rebuilds header and
 * footer before handing the mode to the superclass.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

public class PedNavigatorScreen extends NavigatorScreen
{
	private AvatarTileMapView avatarMapView;
	/**
	 * Construct a PedNavigatorScreen and initialize controls
	 *
	 * @param context
	 */
	public PedNavigatorScreen(Context context)
	{
		super(context);

	}

	/**
	 * Construct a PedNavigatorScreen and build layouts
	 *
	 * @param context
	 * @param trip
	 */
    public PedNavigatorScreen(Context context, ITrip trip)
	{
		super(context, trip);
	}

	private void setMiddleView(View middleView, ITrip trip)
	{
		try
		{
			// Only the first child of navViewParent counts as the middle view; a different view
			// found there is removed before the new one is added to fill the parent.
			View curMiddleView = navViewParent.getChildAt(0);
			if (curMiddleView != middleView)
			{
				if (curMiddleView != null)
				{
					navViewParent.removeView(curMiddleView);
				}
				navViewParent.addView(middleView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
				findViewById(R.id.compass).setVisibility(View.VISIBLE);

				// force to refresh map
				refreshMap(trip, true);
			}

			// The arrival refresh runs even when the middle view did not change.
			if (activity.getNavigationStatus().isArrived())
			{
				refreshArrival();
			}
		}
		catch (Exception e)
		{
		    Logger.debug(this, "Exception when handle middle view change " + e.toString());
		    Logger.logException(e);
		}
	}

	private void refreshMap(ITrip trip, boolean force)
	{

		Logger.debug("PED", "hasExceed=" + force + " zoom=" + avatarMapView.getTileMapView().getRenderer().getZoomLevel());

		if (avatarMapView != null && trip != null)
		{
			// force is true after a view change, at init and when exceeded was set, and false on
			// ordinary updates.
			avatarMapView.setCurrentGPS(trip.getNavigationState().getCurrentFix(), 0, force);
		}
	}

	private View createMapView()
	{
		// Binds the zoom controller to the seek bar in rootView, so rootView must already be
		// inflated; the prefetch count comes from TripUtils.
		avatarMapView = new AvatarTileMapView(activity, 1);
        avatarMapView.getTileMapView().getZoomController().bindSeekBar(rootView.findViewById(R.id.zoom_level_seek_bar));
        avatarMapView.getTileMapView().getRenderer().setPrefetchCount(TripUtils.getMapPrefetchCount(activity));
		return avatarMapView;
	}

	private void releaseMapView()
	{
	    if (avatarMapView != null)
	    {
			// After this the field is null, so initMiddleContent builds a fresh map the next time
			// it runs.
			avatarMapView.getTileMapView().startLoader();
			avatarMapView = null;
	    }
	}

	@Override
	public void onCancel()
	{
	    releaseMapView();
		super.onCancel();
	}

	@Override
	public void populateMenu(Menu menu)
	{
		// List view and trip summary are always added, ahead of any recalculate item and the
		// superclass items.
		menu.add(0, 30, 0, activity.getString(R.string.IDS_LIST_VIEW)).setIcon(R.drawable.menu_list);
		menu.add(0, 1, 0, activity.getString(R.string.IDS_TRIP_SUMMARY)).setIcon(R.drawable.menu_trip_summary);

		// offer recalculation when off route
		if (!activity.getCurrentTrip().getNavigationState().isOnRoute())
		{
			// Recalculate is offered when off route, or on route before arrival when
			// TripUtils.isNotOnFerry returns false; both cases add the same item with id 19.
			menu.add(0, 19, 1, activity.getString(R.string.IDS_RECALCULATE))
					.setIcon(R.drawable.menu_refresh);
		}
		else if (!activity.getNavigationStatus().isArrived() && !TripUtils.isNotOnFerry(trip))
		{
		    menu.add(0, 19, 1, activity.getString(R.string.IDS_RECALCULATE))
					.setIcon(R.drawable.menu_refresh);
		}

		super.populateMenu(menu);
	}

	@Override
	protected void fillMiddleContent(ITrip trip, IUpdatePosition pos)
	{
		try
		{
			if (activity.getNavigationStatus().isArrived())
			{
				refreshMap(trip, false);
			}
			else
			{
				if (avatarMapView != null)
				{
					// exceeded forces one map refresh and is then cleared, so the next update goes
					// back to unforced refreshes.
					if (exceeded == true)
					{
						refreshMap(trip, true);
						exceeded = false;
					}
					else
					{
						if (trip.getNavigationState() != null)
						{
						    // While recalculation is shown the map is not moved.
						    if (!recalcShown)
						    {
						        refreshMap(trip, false);
						    }
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.debug(this, "Error ocurr when refresh middle " + e.toString());
			Logger.logException(e);
		}
	}

	@Override
	protected TileMapView getTileMapView()
	{
		// Needs the map to exist: avatarMapView is null before initMiddleContent and after
		// onCancel.
		return avatarMapView.getTileMapView();
	}

	@Override
	protected void fillHeader(ITrip trip)
	{
		headerView = new DynamicHeaderView(activity, (short) 13, trip);
	}

	@Override
	protected void initFooter(ITrip trip)
	{
		footerView = new PedScreenFooterView(activity, trip);
	}

	@Override
	protected boolean fillViews(ITrip trip)
	{
		return true;
    }

	@Override
	protected void updateControls()
	{
		footerParent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initMiddleContent(ITrip trip)
	{
        try
        {
            // createMapView's return value is not used here; it stores the map in the field, which
            // setMiddleView then receives.
            if (avatarMapView == null)
            {
                createMapView();
            }
            setMiddleView(avatarMapView, trip);
            // force to refresh map
            refreshMap(activity.getCurrentTrip(), true);
        }
        catch (Exception e)
        {
            Logger.debug(this, "Exception when init middle " + e.toString());
            Logger.logException(e);
        }

	}

	@Override
	public void refreshScreen()
	{}

	@Override
	public byte getScreenType()
	{
		return -1;
	}

	@Override
	public boolean isNavigating()
	{
		return true;
	}

    @Override
    public void refreshArrival()
    {
        if (avatarMapView != null && avatarMapView.getAvatarView() != null)
        {
            avatarMapView.getAvatarView().invalidate();
        }
        super.refreshArrival();
    }

    @Override
    protected void initFooterView(ITrip trip)
    {
        // Footer height is fixed at 91 dp before the superclass builds the footer.
        footerParent.getLayoutParams().height = Utilities.dpToPx(activity, 91);
        super.initFooterView(trip);
    }

    public void updateKeepScreenState()
    {
        if (avatarMapView != null)
        {
            avatarMapView.pause();
        }
    }

    @Override
    public void showTrip(ITrip trip)
    {
        super.showTrip(trip);
        if (headerView != null)
        {
            headerView.onShow();
        }
    }

    @Override
    public void setMode(int mode)
    {
        // Header and footer are rebuilt for the current trip before the mode changes, and the
        // screen is refreshed first when recalculation is showing.
        initHeader(trip);
        initFooterView(trip);
        if (isRecalcShown())
        {
            refresh();
        }
        super.setMode(mode);
    }

    public void initArriveButtons()
    {
        if (avatarMapView != null)
        {
            avatarMapView.resume();
        }
    }
}
