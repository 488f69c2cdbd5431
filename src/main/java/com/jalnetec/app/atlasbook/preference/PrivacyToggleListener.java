/*
 * Stores the changed preference's Boolean value through setBillingEnabled and returns true so the
 * preference accepts the change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class PrivacyToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	PrivacyToggleListener(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		AppSettings.getInstance(preferences).setBillingEnabled((Boolean) object);
		return true;
	}
}
