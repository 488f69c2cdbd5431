/*
 * Saves the new string through setJccLogLevel, then calls the client config's isEnabled(1) and
 * ignores its result. Returns true to accept the change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class PrivacyValueListener implements android.preference.Preference.OnPreferenceChangeListener {
	final AppPreferences preferences;

	PrivacyValueListener(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	public boolean onPreferenceChange(final Preference preference, final Object object) {
		AppSettings.getInstance(preferences).setJccLogLevel((String) object);
		UiEngine.getInstance().getClientConfig().isEnabled(1);
		return true;
	}
}
