/*
 * Any click on this listener's view calls scrollToNext on the traffic incident detail screen.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class TrafficIncidentCloseListener implements View.OnClickListener {
	final TrafficIncidentDetailScreen screen;

	TrafficIncidentCloseListener(TrafficIncidentDetailScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.scrollToNext();
	}
}
