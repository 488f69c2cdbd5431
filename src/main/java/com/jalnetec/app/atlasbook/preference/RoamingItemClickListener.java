/*
 * List item handler for the roaming setting. A position inside roamingValues stores that value as
 * the roaming setting. A value of "0" then starts the device monitor engine, while any other value
 * disables its mock and stops it. A position past the array is logged as an error, and the
 * activity is finished in every case.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

class RoamingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final RoamingSetting roamingSetting;

	RoamingItemClickListener(final RoamingSetting _roamingSetting) {
		super();
		roamingSetting = _roamingSetting;
	}

	public void onItemClick(final AdapterView adapterView, final View view, final int position,
			final long id) {
		if (position < roamingSetting.roamingValues.length) {
			final String value = roamingSetting.roamingValues[position];
			AppSettings.getInstance(roamingSetting).setRoamingSetting(
					roamingSetting.roamingValues[position]);
			if (value.equals("0")) {
				UiEngine.initialize(roamingSetting).getDeviceMonitorEngine()
						.start();
			} else {
				UiEngine.initialize(roamingSetting).getDeviceMonitorEngine()
						.setMockEnabled(false);
				UiEngine.initialize(roamingSetting).getDeviceMonitorEngine()
						.stop();
			}
		} else {
			Logger.error(this, "Invalid position of selected item:" + position);
		}
		roamingSetting.finish();
	}
}
