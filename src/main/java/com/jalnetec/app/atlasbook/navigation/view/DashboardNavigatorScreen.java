/*
 * Dashboard variant of NavigatorScreen whose middle area holds a ManeuverLookAheadScreen; page,
 * refresh, trip and footer calls are forwarded to it once it exists. setMode rebuilds the header
 * and middle content before the base class runs. fillViews decides from the trip's NavigationState
 * whether views get filled and drives the recalculating notice during detours. Errors in the
 * middle-area and trip-handling paths are logged and swallowed.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

public class DashboardNavigatorScreen extends NavigatorScreen {

	private ManeuverLookAheadScreen lookAheadScreen;
	BaseNavActivity navActivity;

	/**
	 * The context must be a BaseNavActivity; otherwise the cast throws ClassCastException before
	 * the click listener is set.
	 */
	public DashboardNavigatorScreen(Context ctx) {
		super(ctx);
		navActivity = (BaseNavActivity)ctx;
		navViewParent.setOnClickListener(new DashboardClickListener(
				this));
	}

	public DashboardNavigatorScreen(Context ctx, ITrip trip) {
		this(ctx);
		loadTrip(trip);
	}

	/**
	 * Only child 0 is replaced, and only when it differs from v, so repeated calls with the same
	 * screen keep it attached and just pass the trip on.
	 */
	private void attachMiddleView(View v, ITrip trip) {

		try {
			View current = navViewParent.getChildAt(0);
			if (current != v) {
				if (null != current) {
					navViewParent.removeView(current);
				}
				navViewParent.addView(v, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			}

			if(!navActivity.getNavigationStatus().isArrived()) {
				if (null != lookAheadScreen) {						
					lookAheadScreen.onTripSelected(trip);
				}
			} 
		} catch (Exception e) {
			DebugLog
					.debug(this,
							"Exception when handle middle view change "
									+ e.toString());
			DebugLog.logException(e);
		}

	}

	@Override
	public void setPageIndex(int i) {
		if (null != lookAheadScreen) {
			lookAheadScreen.setPageIndex(i);
		}
	}

	@Override
	public void populateMenu(Menu menu) {
		/** advance menu items **/
		if (!TripUtils.isNotOnFerry(trip)) {
			if (trip == null || !trip.getNavigationState().isInitialRouteMatch()) {
				menu.add(0, Menu.FIRST + 18, 1, activity
						.getString(R.string.IDS_RECALCULATE))
				.setIcon(R.drawable.menu_refresh);
			} else {				
				menu.add(0, Menu.FIRST + 6, 0, activity
						.getString(R.string.IDS_DETOUR))
						.setIcon(R.drawable.menu_detour);
			}
		}

		if (null != trip) {
			MenuItem dlgMap = menu.add(0, Menu.FIRST + 9, 0, activity
					.getString(R.string.IDS_TRAFFIC)
					+ " "
					+ activity.getString(R.string.IDS_LIST))
					.setIcon(R.drawable.menu_incidents);

			// The traffic list item stays in the menu but is disabled when there are no traffic
			// items.
			if (activity.getTrafficItems().size() <= 0) {
				dlgMap.setEnabled(false);
			}
		}

		menu.add(0, Menu.FIRST + 28, 0, R.string.IDS_VIEW).setIcon(
				R.drawable.menu_go);

		super.populateMenu(menu);
	}

	@Override
	protected void fillMiddleContent(ITrip trip, IUpdatePosition position) {
		
		try {
			if (null != lookAheadScreen && !navActivity.getNavigationStatus().isArrived()) {						
				lookAheadScreen.onTripSelected(trip);
			} 
		} catch (Exception e) {
			DebugLog.debug(this,
					"Error ocurr when refresh middle " + e.toString());
			DebugLog.logException(e);
		}
	}

	@Override
	public void setMode(int mode) {
		// Header and middle are rebuilt first, so each mode change creates a new DynamicHeaderView
		// and, while navigation runs, a new ManeuverLookAheadScreen.
		initHeader(trip);
		initMiddleContent(trip);
		super.setMode(mode);
	}

	@Override
	public void refresh() {
		super.refresh();
		if (null != lookAheadScreen) {
			lookAheadScreen.refresh();
		}
	}

	@Override
	public void showTrip(ITrip trip) {
		super.showTrip(trip);
		if (null != lookAheadScreen) {
			lookAheadScreen.showTrip(trip);
		}
	}

	@Override
	public byte getScreenType() {
		return -1;
	}

	@Override
	protected void initMiddleContent(ITrip trip) {
		try {
			if (activity.getNavigationStatus().isNavigationEnded()) {
				if(navActivity.getNavigationStatus().isArrived() ){
					navViewParent.removeAllViews();						
					refreshArrival();
				}					
			} else {
				lookAheadScreen = new ManeuverLookAheadScreen(activity, trip);
				attachMiddleView(lookAheadScreen, trip);
				activity.getNavScreen().createNavLayer().resume();
			}
		} catch (Exception e) {
			DebugLog.debug(this,
					"Exception when init middle " + e.toString());
			DebugLog.logException(e);
		}
	}

	@Override
	public void refreshScreen() {
		if (null != lookAheadScreen) {
			lookAheadScreen.resetFooter();
		}	
	}

	@Override
	protected TileMapView getTileMapView() {
		return null;
	}

	@Override
	protected void fillHeader(ITrip trip) {

			// A new header is built on every call; after arrival it gets no click listeners.
			headerView = new DynamicHeaderView(activity,
					(short) 14, trip);
			if(!navActivity.getNavigationStatus().isArrived() ) {
				headerView.setHeaderClickListener(new DashboardNavigatorClickListener2(
						this));
				headerView
				.setArrowClickListener(new DashboardNavigatorCallback(this));		
			}


	}

	@Override
	protected void initFooter(ITrip trip) {

	}

	@Override
	public boolean isNavigating() {
		return true;
	}

	@Override
	protected void updateControls() {

		// While recalculation is shown, the alert is hidden; otherwise the alert shows and the
		// footer is removed from the layout.
		if (this.isRecalcShown()) {
			headerView.hideAlert();
		} else {
			headerView.showAlert();
			footerParent.setVisibility(View.GONE);
		}

	}

	@Override
	protected boolean fillViews(ITrip trip) {
		boolean result = false;
		if (null != trip) {
			try {
				if (null != trip.getNavigationState()) {
					NavigationState ns = trip.getNavigationState();
					// Before the first fix, exceeded is set and false is returned, so nothing is
					// filled.
					if(!ns.isFirstFixDone()){
						exceeded = true;
					} else if (!ns.isInitialRouteMatch()
							&& !TripUtils.isNotOnFerry(trip)
							&& !trip.getNavigationState().isRecalcRoute()) {
						// Off the initial route, with isNotOnFerry false and no recalculation
						// route, a pending detour switches to the recalculating notice and returns
						// false. Without a pending detour, true is returned only while that notice
						// is not shown.
						if (detourStarted) {
							recalcShown = true;
							activity.showRecalculating();
							detourStarted = false;
						} else if (!recalcShown) {
							result = true;
						}
					} else {
						result = true;
					}
				}
			} catch (Exception e) {
				DebugLog.debug(this,
						"Error ocurr when prehandle trip " + e.toString());
				DebugLog.logException(e);
			}
		}

		return result;
	}

}
