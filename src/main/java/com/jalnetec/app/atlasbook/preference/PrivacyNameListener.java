/*
 * Stores a changed preference's new value through setDisableLaneDisplay and returns true to accept
 * it. The value is cast to String, so it has to be one.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class PrivacyNameListener implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	PrivacyNameListener(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		AppSettings.getInstance(preferences).setDisableLaneDisplay((String) object);
		return true;
	}
}
