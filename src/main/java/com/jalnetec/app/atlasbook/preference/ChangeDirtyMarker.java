/*
 * On any preference change, sets the owning screen's logSettingChanged flag and returns true so
 * the new value is accepted.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class ChangeDirtyMarker implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	ChangeDirtyMarker(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		preferences.logSettingChanged = true;
		return true;
	}
}
