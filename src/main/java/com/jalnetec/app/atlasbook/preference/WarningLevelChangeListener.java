/*
 * Updates a warning level preference when its value changes. The summary becomes the entry
 * matching the new value, and the value is stored through setWarningValue. Returning true accepts
 * the change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class WarningLevelChangeListener implements Preference.OnPreferenceChangeListener {
	final SpeedLimitsPreferenceScreen	screen;

	WarningLevelChangeListener(SpeedLimitsPreferenceScreen s) {
		screen = s;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		WarningLevelPreference listPreference = (WarningLevelPreference) preference;
		int index = listPreference.findIndexOfValue(newValue.toString());
		listPreference.setSummary(listPreference.getEntries()[index]);
		listPreference.setWarningValue(newValue.toString());
		return true;
	}
}
