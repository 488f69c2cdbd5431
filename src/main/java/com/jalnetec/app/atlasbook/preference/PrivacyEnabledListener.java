/*
 * Stores the changed preference's value through setEcmGpsLog and returns true so the preference
 * keeps it. The new value has to be a Boolean for the cast to succeed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class PrivacyEnabledListener implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	PrivacyEnabledListener(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		AppSettings.getInstance(preferences).setEcmGpsLog(((Boolean) object).booleanValue());
		return true;
	}
}
