/*
 * Any click on this listener's view calls scrollToPrevious on the traffic incident detail screen,
 * whatever view it was.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class TrafficIncidentDetailClickListener implements View.OnClickListener {
	final TrafficIncidentDetailScreen screen;

	TrafficIncidentDetailClickListener(TrafficIncidentDetailScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.scrollToPrevious();
	}
}
