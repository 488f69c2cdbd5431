/*
 * Sets a list preference's summary to the entry label for the newly chosen value, found through
 * findIndexOfValue, and returns true. The value has to be one of the list's entry values for the
 * lookup to land inside the entries.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

class ListSummaryListener implements android.preference.Preference.OnPreferenceChangeListener {
	final RegionalPreferenceScreen preferenceScreen;

	ListSummaryListener(final RegionalPreferenceScreen _preferenceScreen) {
		super();
		preferenceScreen = _preferenceScreen;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		final ListPreference listPreference = (ListPreference) preference;
		listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(object
				.toString())]);
		return true;
	}
}
