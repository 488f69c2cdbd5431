/*
 * Reacts to a toggle only while satellite is on: a false toggle with no incident outside the view
 * posts a task to show a hidden hint, otherwise a visible hint is hidden through a posted task.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;
import android.widget.TextView;

/*package*/ class TrafficHintListener implements ToggleCallback
{

	final TileMapControl controller;
	final TextView hintView;

	TrafficHintListener(TileMapControl controller, TextView hintView) {
		this.controller = controller;
		this.hintView = hintView;
	}

	@Override
	public void onToggle(boolean enabled) {
		if (controller.mapView.isSatelliteEnabled()) {
			if (!enabled && !controller.hasIncidentOutsideView()) {
				if (hintView.getVisibility() == View.GONE) {
					controller.mapView.post(new ShowLabelTask(this));
				}
			}
			else if (hintView.getVisibility() == View.VISIBLE) {
				controller.mapView.post(new HideLabelTask(this));
			}
		}
	}
}
