/*
 * Refreshes all city rows using the current wifi-connected flag, then marks the first downloading
 * city.
 */
package com.jalnetec.app.atlasbook.preference;

class CityListRefreshRunnable implements Runnable {
	public void run() {
		activity.updateAllCityStatus(activity.wifiConnected);
		activity.markFirstDownloading();
	}

	final CityListActivity activity;

	CityListRefreshRunnable(CityListActivity activity) {
		this.activity = activity;
	}
}
