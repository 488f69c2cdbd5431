/*
 * Builds the text bubble for a map item at its location projected to screen pixels, titled with
 * the place name or, for a traffic incident, its road; KIND_PRIMARY items get null.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

import com.jalnetec.nb.data.TrafficIncidentPlace;

class BubbleLayoutFactory implements BubbleProvider {

	final TileMapView mapView;

	BubbleLayoutFactory(TileMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public TextBubbleLayout createBubble(MapOverlayItem source, TileMapView destination) {
		TextBubbleLayout ret = null;
		if (source.getKind() != MapOverlayItem.KIND_PRIMARY) {
			Point pt = destination.getProjection().geoToScreen(new GeoPoint(source.place.getLocation()), null);
			String text = source.place.getName();
			if (source.getPlace() instanceof TrafficIncidentPlace) {
				text = ((TrafficIncidentPlace)source.getPlace()).getRoad();
			}
			// Long texts are cut to 17 characters plus "...", so a 25-character name shows as 20
			// characters.
			if (text.length() > 17) {
				text = text.substring(0, 17).concat("...");
			}
			ret = new TextBubbleLayout(mapView.getContext(), text, source.getLabel(), pt, mapView, source.kind, source.intent, source.getPlace());
		}
		return ret;
	}
}
