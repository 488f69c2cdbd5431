/*
 * PurchaseHandler whose execute opens CityListActivity from the advanced preference screen with an
 * explicit intent carrying no extras.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class CityListLauncher extends PurchaseHandler {
	final AdvancedPreferenceScreen screen;

	CityListLauncher(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void execute() {
		Intent nearbySearchActivity = new Intent();
		nearbySearchActivity.setClass(screen, CityListActivity.class);
		screen.startActivity(nearbySearchActivity);
	}
}
