/*
 * Handles pinch zoom: during the pinch, current span over starting span becomes the live scale
 * factor, and at the end the map zooms one level in or out within limits read once at
 * construction. Span changes within the touch slop are ignored.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	final TileMapView mapView;
	private final float touchSlop;
	private float initialSpan;
	private float lastSpan;
	private int maxZoom;
	private int minZoom;

	ZoomGestureListener(TileMapView mapView) {
		this.mapView = mapView;
		touchSlop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
		minZoom = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
		maxZoom = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
	}

	private boolean isZoomingIn(float span) {
		return (span / initialSpan > 1.0f);
	}

	private boolean isZoomingOut(float span) {
		return (span / initialSpan < 1.0f);
	}

	/**
	 * Example: start 200, now 260, slop 16 gives ratio 1.3 and a change of 60, so it scales unless
	 * the level is already maxZoom.
	 */
	private boolean shouldScale(float span) {
		return mapView.zoomEnabled &&
		(!isZoomingIn(span) || mapView.zoomState.getZoomLevel() < maxZoom) &&
		(!isZoomingOut(span) || mapView.zoomState.getZoomLevel() > minZoom) &&
		Math.abs(initialSpan - span) > touchSlop;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		lastSpan = detector.getCurrentSpan();
		boolean scaling;

		if (scaling = shouldScale(lastSpan)) {
			float scaleFactor = lastSpan / initialSpan;
			mapView.zoomState.setScaleFactor(scaleFactor);
			mapView.invalidate();
		}
		return scaling;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		initialSpan = detector.getCurrentSpan();
		lastSpan = 0;
		mapView.zoomState.resetScaleFactor();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		float span = detector.getCurrentSpan();

		// A span of 0 at the end falls back to the last span seen in onScale.
		if (span == 0) {
			span = lastSpan;
		}

		// The live factor is reset on every path, before any level change.
		mapView.zoomState.resetScaleFactor();
		if (!shouldScale(span)) {
			mapView.invalidate();
		}
		else if (isZoomingIn(span)) {
			mapView.zoomingIn = true;
			mapView.zoomingOut = false;
        	// Stays at maxZoom when already there; if the level then reads at or past the limit
        	// the view is only redrawn, otherwise the zoom listener's scroll lock gets zoomingIn,
        	// true here and false when zooming out.
        	mapView.getRenderer().zoomTo(mapView.zoomState.getZoomLevel() == maxZoom ? mapView.zoomState.getZoomLevel() : mapView.zoomState.getZoomLevel() + 1);
	        if (mapView.zoomState.getZoomLevel() >= maxZoom) {
	        	mapView.invalidate();
	        }
	        else {
				if (mapView.zoomListener != null) {
					mapView.zoomListener.setScrollLocked(mapView.zoomingIn);
				}
	        }
    	}
		else if (isZoomingOut(span)) {
			mapView.zoomingIn = false;
			mapView.zoomingOut = true;
			mapView.getRenderer().zoomTo(mapView.zoomState.getZoomLevel() == minZoom ? mapView.zoomState.getZoomLevel() : mapView.zoomState.getZoomLevel() - 1);
			if(mapView.zoomState.getZoomLevel() <= minZoom){
				mapView.invalidate();
			}
	        else {
				if (mapView.zoomListener != null) {
					mapView.zoomListener.setScrollLocked(mapView.zoomingIn);
				}
	        }
		}
	}
}
