/*
 * Turns detector gestures into map actions: a down clears the selection and stops a pending
 * scroll, scrolls and flings move the map only when wrapAround is set, long presses reach the
 * event listener for map types 0 and 4, and single taps go to the overlay layers before a
 * double-tap check. lastTapEvent and lastTapTime keep the previous tap between calls.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Iterator;

class MapGestureListener implements GestureDetector.OnGestureListener {

	final TileMapView mapView;
	private long lastTapTime;
	private MotionEvent lastTapEvent;

	MapGestureListener(TileMapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Near means less than 15 pixels apart on one axis.
	 */
	private boolean isNear(float n1, float n2) {
		return Math.abs(n1 - n2) < 15.0f;
	}

	private boolean handleTap(MotionEvent evt) {
		boolean ret = mapView.zoomEnabled && isValidTouch(evt) ? mapView.mapEventListener.onTap(evt) : false;
		return ret;
	}

	private boolean isValidTouch(MotionEvent evt) {
		// A touch is rejected only when x is Float.MIN_VALUE and y is Float.MAX_VALUE at once.
		return (evt.getX() != Float.MIN_VALUE || evt.getY() != Float.MAX_VALUE);
	}

	public boolean updateScroll(MotionEvent evt) {
		if (!mapView.scroller.computeScrollOffset() && mapView.scroller.isFinished()) {
			mapView.scheduleScroll();
		}
		else {
			mapView.computeScroll();
		}
		mapView.autoPan = false;
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		mapView.clearSelection();
		mapView.currentBubble = null;

		if (mapView.pendingScroll) {
			mapView.cancelScroll();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		mapView.mapEventListener.onStart();
		mapView.pendingScroll = true;
		mapView.autoPan = true;
		boolean ret = false;

		// Movement is damped while a scale is in progress (by 1 + the scale delta).
		if (mapView.wrapAround) {
			float factor = mapView.zoomState.getScaleDelta();
			if (factor > 0) {
				velocityX /= (1.0f + factor);
				velocityY /= (1.0f + factor);
			}

			int tileSize = mapView.getTileSize();
			// Velocity is negated because the scroll offset moves against the finger; x is
			// unbounded and y stays within one tile size each way. With a scale delta of 0.5, 900
			// px/s becomes 600.
			mapView.scroller.fling(mapView.getScrollX(), mapView.getScrollY(), (int)-velocityX, (int)-velocityY,
				Integer.MIN_VALUE, Integer.MAX_VALUE, -tileSize, tileSize);

			ret = true;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
    	if(isValidTouch(e) && (mapView.mapType == 0 || mapView.mapType == 4)) {
    		mapView.mapEventListener.onLongTouch(e);
    		mapView.dispatchTouch(e);
    	}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		mapView.mapEventListener.onStart();
		boolean ret = false;
		if (mapView.wrapAround) {
			float factor = mapView.zoomState.getScaleDelta();
			if (factor > 0) {
				distanceX /= (1.0f + factor);
				distanceY /= (1.0f + factor);
			}
			mapView.scrollBy((int)distanceX, (int)distanceY);
			mapView.pendingScroll = true;
			mapView.autoPan = true;
			ret = true;
		}
		return ret;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent evt) {
		boolean ret = false;

		if (isValidTouch(evt)) {
			// The first layer whose onTap returns true ends the handling.
			for (Iterator it = mapView.layers.iterator(); it.hasNext();) {
				TileMapOverlay layer = (TileMapOverlay) it.next();
				if (layer.onTap(evt, mapView)) {
					return true;
				}
			}

		    // check for double tap
			if (lastTapEvent != null) {
				if (isNear(lastTapEvent.getX(), evt.getX())
						&& isNear(lastTapEvent.getY(), evt.getY())) {

						// Within 15 pixels on both axes and under 500 ms between down times counts
						// as a double tap, e.g. (100,200) at 1000 ms then (110,205) at 1300 ms;
						// clearing the stored event makes a third tap start a new pair.
						if (evt.getDownTime() - lastTapTime < 500) {
								lastTapEvent.recycle();
								lastTapEvent = null;
								return handleTap(evt);
						}

					}

			    lastTapEvent = MotionEvent.obtain(evt);
			    lastTapTime = evt.getDownTime();
			    ret = mapView.onTouchLayers(evt);
			}
			else {
			    lastTapEvent = MotionEvent.obtain(evt);
			    lastTapTime = evt.getDownTime();
				ret = mapView.onTouchLayers(evt);
			}

		}

		return ret;
	}

}
