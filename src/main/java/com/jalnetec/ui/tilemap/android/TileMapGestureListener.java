/*
 * Handles taps on the map view: a pending ignoreNextTap flag swallows the next tap, and otherwise
 * a confirmed single tap notifies the tools listener.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TileMapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TileMapView mapView;

	TileMapGestureListener(TileMapView mv) {
		mapView = mv;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// A double tap only clears the flag and keeps the default handling.
		if (mapView.ignoreNextTap) {
			mapView.ignoreNextTap = false;
		}
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mapView.ignoreNextTap) {
			mapView.ignoreNextTap = false;
		}
		else if (mapView.toolsListener != null) {
			mapView.toolsListener.onChanged();
		}
		return false;
	}

}
