/*
 * Handles queued messages: what 0 sets the map zoom level from the Integer in obj, and other codes
 * go only to the base handler.
 */
package com.jalnetec.ui.tilemap.android;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final TileMapView mapView;

	MessageHandler(TileMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			mapView.setZoomLevel((Integer)message.obj);
			break;
		}
		super.handleMessage(message);
	}
}
