/*
 * Makes each selected overlay item the map view's current bubble; selection has no other effect
 * here.
 */
package com.jalnetec.ui.tilemap.android;

class OverlayItemSetter implements ItemSelectionListener {

	final TileMapView mapView;

	OverlayItemSetter(TileMapView mapView) {
		this.mapView = mapView;
	}
	@Override
	public void onItemSelected(MapOverlayItem item) {
		mapView.currentBubble = item;
	}
}
