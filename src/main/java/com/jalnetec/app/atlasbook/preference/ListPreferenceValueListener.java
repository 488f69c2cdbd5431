/*
 * Preference-change listener that updates a CustomListPreference's summary to the chosen entry and
 * also sets the value itself.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class ListPreferenceValueListener implements Preference.OnPreferenceChangeListener{

	final NavigationPreferenceScreen screen;
	
	ListPreferenceValueListener(NavigationPreferenceScreen screen)
	{
		this.screen = screen;
	}
	public boolean onPreferenceChange(Preference preference, Object value) {
		CustomListPreference lp = ((CustomListPreference) preference);
		lp.setSummary(lp.getEntries()[lp.findIndexOfValue(value.toString())]);
		// The value is set here before true is returned, so the framework's own update follows
		// this call.
		lp.setValue(value.toString());
		return true;
	}

}
