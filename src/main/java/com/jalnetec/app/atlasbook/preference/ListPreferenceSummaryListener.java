/*
 * Preference-change listener that sets a CustomListPreference's summary to the entry text shown
 * for the newly chosen value.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class ListPreferenceSummaryListener implements Preference.OnPreferenceChangeListener{

	final NavigationPreferenceScreen screen;
	
	ListPreferenceSummaryListener(NavigationPreferenceScreen screen)
	{
		this.screen = screen;
	}
	public boolean onPreferenceChange(Preference preference, Object value) {
		CustomListPreference lp = ((CustomListPreference) preference);
		// If the value is not among the entry values, findIndexOfValue returns -1 and the array
		// read throws.
		lp.setSummary(lp.getEntries()[lp.findIndexOfValue(value.toString())]);
		// Returning true lets the framework store the new value.
		return true;
	}

}
