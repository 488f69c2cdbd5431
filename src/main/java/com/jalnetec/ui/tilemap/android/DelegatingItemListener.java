/*
 * Forwards each item selection to the wrapped listener first, and only then records the item as
 * the map view's current bubble.
 */
package com.jalnetec.ui.tilemap.android;

class DelegatingItemListener implements ItemSelectionListener {

	final ItemSelectionListener listener;
	final TileMapView mapView;

	DelegatingItemListener(TileMapView mapView, ItemSelectionListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(MapOverlayItem item) {
		listener.onItemSelected(item);
		mapView.currentBubble = item;
	}
}
