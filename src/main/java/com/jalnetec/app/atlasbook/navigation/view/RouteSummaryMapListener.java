/*
 * Reacts to touches on the route summary map. When a touch ends, it redraws the full route and
 * posts a trip refresh through the screen. A tap zooms in one level unless the renderer is already
 * at the maximum level reported by the engine's helper.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TouchHandler;
import com.jalnetec.ui.tilemap.android.ZoomLevelListener;

class RouteSummaryMapListener implements TouchHandler {
	final RouteSummaryScreen screen;
	
	RouteSummaryMapListener(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public void onEnd() {
		// routeComplete is reset before the full route is applied.
		screen.routeComplete = false;
		screen.applyFullRoute(screen.trip);
		screen.post(new TripRefreshRunnable(this));
	}
	
	public void onStart() {}
	public void onFailure(int reqId, NBException exception) {}
	public void onLongTouch(MotionEvent evt) {}
	
	public boolean onTap(MotionEvent evt) {
		int maxLevel = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
		// For example, at level 17 with a maximum of 18 one zoomIn runs, while at 18 nothing
		// changes.
		int zoomLevel = screen.mapView.getRenderer().getZoomLevel();
		if (zoomLevel < maxLevel) {
			screen.mapView.getRenderer().zoomIn();
			ZoomLevelListener zoomListener = screen.mapView.getRenderer().getZoomListener();
			// The listener and the zoom bar get the level read after zooming in, so all
			// three stay in step.
			if(zoomListener != null)
				zoomListener.onLevelChanged(screen.mapView.getRenderer().getZoomLevel());
			screen.mapView.getZoomController().setZoomProgress(screen.mapView.getRenderer().getZoomLevel());
		}
		// A tap is always reported as handled, even when nothing changed.
		return true;
	}

}
