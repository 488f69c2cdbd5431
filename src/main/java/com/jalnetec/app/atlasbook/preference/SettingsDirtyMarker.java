/*
 * Sets the owning screen's logSettingChanged flag on any preference change and returns true to
 * accept the value.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class SettingsDirtyMarker implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	SettingsDirtyMarker(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		preferences.logSettingChanged = true;
		return true;
	}
}
