/*
 * Preference click handler for the regional screen. It shows a short toast saying the feature is
 * not available in this setting and returns true, marking the click as handled.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.alvedor.DROIDRAZR.R;

class FeatureUnavailableClickListener2 implements android.preference.Preference.OnPreferenceClickListener {
	final RegionalPreferenceScreen preferenceScreen;

	FeatureUnavailableClickListener2(final RegionalPreferenceScreen _preferenceScreen) {
		super();
		preferenceScreen = _preferenceScreen;
	}

	public boolean onPreferenceClick(final Preference preference) {
		Toast.makeText(preferenceScreen, preferenceScreen.getResources().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE_IN), Toast.LENGTH_SHORT).show();
		return true;
	}
}
