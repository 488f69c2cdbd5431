package com.jalnetec.ui.tilemap.android;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A map overlay object allows custom drawing on a tileMapView.
 */
public abstract class TileMapOverlay
{
	/**
	 * @param item the overlay item.
	 * @param mapView the visible View the overlay belongs to.
	 */
	protected abstract void onLayerUpdate(MapOverlayItem item, TileMapView mapView);

	/**
	 * Sets whether the overlay is active.
	 */
	protected abstract void setActive(boolean isActive);

	protected abstract void drawContent(Canvas canvas, TileMapView mapView);


	/**
	 * Draws the overlay on the canvas through drawContent.
	 * 
	 * @param canvas android graphics canvas.
	 * @param mapView TileMapView containing the overlay
	 */
	public void draw(Canvas canvas, TileMapView mapView)
	{
		// Subclasses do their drawing in drawContent; draw adds nothing else.
		drawContent(canvas, mapView);
	}

	/**
	 * Returns false, meaning the event is not consumed; the same holds for onFling and onLongPress
	 * unless overridden.
	 */
	public boolean onTap(MotionEvent e, TileMapView view)
	{
		return false;
	}

	public boolean onFling(MotionEvent e, TileMapView view)
	{
		return false;
	}

	public boolean onLongPress(MotionEvent e, TileMapView view)
	{
		return false;
	}
}
