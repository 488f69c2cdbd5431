/*
 * Saves the value chosen on the GPS choose screen as the GPS file name in the app settings, then
 * finishes that screen.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class GpsChooseListener implements ValueCallback {
	final GPSChooseActivity	activity;

	GpsChooseListener(GPSChooseActivity a) {
		activity = a;
	}

	@Override
	public void onValueSelected(String value) {
		AppSettings appSettings = AppSettings.getInstance(UiEngine
				.getInstance().getContext());
		appSettings.setGpsFileName(value);
		activity.finish();
	}
}
