/*
 * Runnable that deactivates each layer of a map view, empties its layer list, and drops the view's
 * bubble helper and event listener.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.List;

class LayerClearTask implements Runnable {

	final TileMapView view;

	LayerClearTask(TileMapView view) {
		this.view = view;
	}

	@Override
	public void run() {
		for (TileMapOverlay mapLayer : (List<TileMapOverlay>) view.layers)
			mapLayer.setActive(false);
		view.layers.clear();
		view.bubbleHelper = null;
		view.mapEventListener = null;
	}
}
