/*
 * Stores the changed preference's Boolean value through setGpsEnabled and returns true so the
 * preference accepts the change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class PrivacyStateListener implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	PrivacyStateListener(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		AppSettings.getInstance(preferences).setGpsEnabled((Boolean) object);
		return true;
	}
}
