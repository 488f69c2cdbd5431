/*
 * Draws the navigation route through a CameraController layer taken from the activity's nav
 * screen. The constructor wires route, camera and click listeners to that layer. The handler's
 * view mode picks the binding in the constructor, switchMode and initMiddleContent: Perspective_3D
 * binds the trip, Perspective_2D unbinds it. fillViews decides whether a trip update refreshes the
 * views, and fillMiddleContent pushes each position update into navView through setTripPosition.
 * The stopped flag, set by setIsStopped, keeps initMiddleContent from binding while the activity
 * is stopped.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.CameraListener;
import com.jalnetec.ui.nav.android.camera.CameraRouteListener;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

public class GLNavigatorScreen extends NavigatorScreen {

	private CameraController navView;
	private CameraRouteListener tripListener;
	private CameraListener navListener;
	private boolean stopped;

	public GLNavigatorScreen(Context context) {
		super(context);

		stopped = false;
		// The listener objects are built before the camera layer exists and are attached once
		// createNavLayer returns.
		tripListener = new GLNavigatorStatusListener(this);
		navListener = new GLNavigatorMapListener(this);
		navViewParent.setOnClickListener(new GLNavigatorToggleListener(this));
		if (AppSettings.getInstance(context).isFpsEnabled()) {
			fpsView.setVisibility(View.VISIBLE);
		}

		navView = activity.getNavScreen().createNavLayer();
		navView.setRouteListener(tripListener);
		navView.setCameraListener(navListener);
	}

	public GLNavigatorScreen(Context context, ITrip newTrip) {
		this(context);
		loadTrip(newTrip);

		// Any view mode other than the two perspectives leaves the trip's binding unchanged.
		if (activity.getNavHandler().getViewMode() == ViewMode.Perspective_3D) {
			navView.bindTrip(newTrip);
		}
		else if (activity.getNavHandler().getViewMode() == ViewMode.Perspective_2D) {
			navView.unbindTrip(newTrip);
		}
	}
	
	private void initControls(ITrip newTrip) {
		// Clears the parent's children, then repositions the camera layer with no current
		// position. Arrival is re-shown if navigation has already arrived.
		navViewParent.removeAllViews();
		if (navView != null) {
			Logger.debug("MODE", "redraw navView");
			navView.setTripPosition(newTrip, null);
		}
		
		if (activity.getNavController().hasArrived()) {
			refreshArrival();
		}
	}

	@Override
	protected void initMiddleContent(ITrip newTrip) {
		try {
			// A suspended session resets and pauses the layer for the trip instead of binding it.
			// The stopped check only applies when the session is not suspended.
			if (activity.getNavController().isSuspended()) {
				hasDestinationLocation(newTrip);
			}
			else {
				if (stopped) {
					Logger.debug("MODE", "Avoid create NavView when activity stopped.");
					return;
				}
				if (activity.getNavHandler().getViewMode() == ViewMode.Perspective_2D) {
					navView.unbindTrip(newTrip);
				}
				else {
					navView.bindTrip(newTrip);
				}
			}

			navView.reset();
			initControls(newTrip);
		}
		catch (Exception ex) {
			Logger.debug(this, "Exception when init middle " + ex.toString());
			Logger.logException(ex);
		}
	}

	private void hasDestinationLocation(ITrip newTrip) {
		if (navView != null) {
			navView.reset();
			navView.pauseForTrip(newTrip);
		}
	}

	@Override
	protected boolean fillViews(ITrip newTrip) {
		// Returns true only when the trip and its state exist and the first fix is done. If the
		// first fix is not done, exceeded is set and the result is false.
		boolean shouldFillViews = false;

		try {
			if (newTrip != null) {
				if (newTrip.getNavigationState() != null) {
					NavigationState newNavState = newTrip.getNavigationState();
					
					if (!newNavState.isFirstFixDone()) {
						exceeded = true;
					}
					else {
						// This branch needs all three: no initial route match,
						// TripUtils.isNotOnFerry false, and no recalculation. A pending detour
						// shows screen 6 and marks recalc as shown. Otherwise, an unstarted trip
						// switches mode, and a started one fills views only if recalc was not
						// shown.
						if ((!newNavState.isInitialRouteMatch())
							&& (!TripUtils.isNotOnFerry(newTrip))
							&& (!newTrip.getNavigationState().isRecalcRoute())) {
							if (detourStarted) {
								recalcShown = true;
								activity.showScreen(6, false);
								detourStarted = false;
							}
							else if (!recalcShown) {
								if (!tripStarted) {
									switchMode(newTrip);
								}
								else {
									shouldFillViews = true;
								}
							}
						}
						else {
							shouldFillViews = true;
						}
					}
				}
			}
		}
		catch (Exception ex) {
			Logger.debug(this, "Error ocurr when prehandle trip " + ex.toString());
			Logger.logException(ex);
		}

		return shouldFillViews;
	}

	@Override
	protected void updateControls() {
		// While recalculation is shown, the header alert is hidden and the footer is not touched.
		if (isRecalcShown()) {
			headerView.hideAlert();
		}
		else {
			headerView.showAlert();
			footerParent.setVisibility(View.VISIBLE);

			if (activity.getNavController().isSuspended()) {
				((NavigatorScreenFooterView)footerView).hideDirectionSpeed();
			}
		}
	}

	public void setIsStopped(boolean value) {
		stopped = value;
	}
	
	@Override
	public void populateMenu(Menu m) {
		// The traffic list item is added even with no traffic items, but then it is disabled.
		// Recalculate is offered only while suspended.
		if (!activity.getNavController().hasArrived()) {
			if (!TripUtils.isNotOnFerry(trip)) {
				m.add(Menu.NONE, 7, 0,
						activity.getString(R.string.IDS_DETOUR)).setIcon(R.drawable.menu_detour);
			}
	
			MenuItem item = m.add(Menu.NONE, 10, 0,
						activity.getString(R.string.IDS_TRAFFIC) + " " + activity.getString(R.string.IDS_LIST)).setIcon(R.drawable.menu_incidents);
	
			if (activity.getTrafficItems().size() <= 0) {
				item.setEnabled(false);
			}
	
			m.add(Menu.NONE, 29, 0, R.string.IDS_VIEW).setIcon(R.drawable.menu_go);
		}

		if (activity.getNavController().isSuspended()) {
			m.add(Menu.NONE, 19, 1, activity.getString(R.string.IDS_RECALCULATE)).setIcon(R.drawable.menu_refresh);
		}

		super.populateMenu(m);
	}
	
	@Override
	public void switchMode(ITrip newTrip) {
		if (activity.getNavHandler().getViewMode() == ViewMode.Perspective_3D) {
			navView.bindTrip(newTrip);
		}
		else if (activity.getNavHandler().getViewMode() == ViewMode.Perspective_2D) {
			navView.unbindTrip(newTrip);
		}
		
		super.switchMode(newTrip);
	}

	@Override
	public void refreshViews(ITrip newTrip, IUpdatePosition currentPosition) {
		if (fpsView != null) {
			fpsView.setText(navView.getCameraModel().getZoomIndex() + "fps");
		}
		super.refreshViews(newTrip, currentPosition);
	}

	@Override
	protected void fillMiddleContent(ITrip newTrip, IUpdatePosition currentPosition) {
		try {
			if (navView != null) {
				navView.setTripPosition(newTrip, currentPosition);
			}
		}
		catch (Exception ex) {
			Logger.debug(this, "Error ocurr when refresh middle " + ex.toString());
			Logger.logException(ex);
		}
	}

	@Override
	protected void collectExcludeRects(Vector obstructors) {
		if (navView != null) {
			navView.setRouteData(obstructors);
		}
	}

	public void updateKeepScreenState() {
		// Each step is guarded, so a null trip still reaches navView.setTripPosition with a null
		// trip.
		if (trip != null) {
			initControls(trip);
			if (footerView != null) {
				footerView.onTripSelected(trip);
			}
		}
		if (navView != null) {
			navView.setTripPosition(trip, null);
		}
	}

	@Override
	protected void fillHeader(ITrip newTrip) {
		// The header is rebuilt on every call. Recenter and mode listeners are attached only
		// before arrival.
		headerView = new DynamicHeaderView(activity, (short) 11, newTrip);

		if (!activity.getNavController().hasArrived()) {
			headerView.setHeaderClickListener(new GLNavigatorRecenterListener(this));
			headerView.setArrowClickListener(new GLNavigatorModeListener(this));
		}
	}
	
	@Override
	protected void initFooter(ITrip newTrip) {
		footerView = new NavigatorScreenFooterView(activity, (short) 11, newTrip);
	}

	@Override
	public void setMode(int screenType) {
		initHeader(trip);
		initFooterView(trip);

		if (isRecalcShown()) {
			refresh();
		}
		super.setMode(screenType);
	}

	@Override
	public byte getScreenType() {
		// Returns 1 or 0 from the camera model's enabled state, and -1 when suspended or when no
		// camera layer exists.
		if (!activity.getNavController().isSuspended() && navView != null) {
			return (navView.getCameraModel().isEnabled() ? (byte) 1 : (byte) 0);
		}

		return (byte) -1;
	}

	@Override
	protected TileMapView getTileMapView() {
		return null;
	}

	@Override
	public void hideAddButtonIfKnown(ITrip newTrip) {
		// Resets tripStarted and re-attaches both listeners. switchMode gets the stored trip, not
		// newTrip, before the superclass runs with newTrip.
		tripStarted = false;
		navView.setRouteListener(tripListener);
		navView.setCameraListener(navListener);
		switchMode(trip);
		super.hideAddButtonIfKnown(newTrip);
	}

	@Override
	public void refreshScreen() {
		
		// Only hides the footer's speed limit and info. Nothing else is refreshed here.
		if(null != this.footerView){
			
			((NavigatorScreenFooterView)this.footerView).hideSpeedLimitAndInfo();
			
		}
		
	}

	@Override
	public boolean isNavigating() {
		return true;
	}
}
