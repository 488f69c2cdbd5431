/*
 * List preference change handler that sets the chosen entry as the summary, first opening the main
 * view when that entry differs from the stored summary.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.util.AppNavigator;

class DisplayListChangeListener implements Preference.OnPreferenceChangeListener {
	final DisplayPreferenceScreen screen;
	final CharSequence summary;

	DisplayListChangeListener(DisplayPreferenceScreen screen, CharSequence summary) {
		this.screen = screen;
		this.summary = summary;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		CustomListPreference listPreference = (CustomListPreference) preference;
		CharSequence value = listPreference.getEntries()[listPreference
				.findIndexOfValue(newValue.toString())];
		// summary is captured once at construction, so later changes compare against it, not
		// against the previous choice.
		if (!value.equals(summary)) {
			AppNavigator.openMainView(screen);
		}

		listPreference.setSummary(value);

		return true;
	}
}
