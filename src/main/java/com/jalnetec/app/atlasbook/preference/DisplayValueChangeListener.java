/*
 * List preference change handler that shows the chosen entry as the summary, stores the new value
 * on the preference directly, then calls the screen's updateBrightnessPref. It returns true to
 * accept the change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class DisplayValueChangeListener implements Preference.OnPreferenceChangeListener {
	final DisplayPreferenceScreen screen;

	DisplayValueChangeListener(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		CustomListPreference listPreference = (CustomListPreference) preference;
		listPreference.setSummary(listPreference.getEntries()[listPreference
				.findIndexOfValue(newValue.toString())]);
		listPreference.setValue(newValue.toString());
		screen.updateBrightnessPref();
		return true;
	}
}
