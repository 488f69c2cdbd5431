/*
 * Preference click handler that resets the AtlasSessionState count to 0 and dispatches event 70004
 * through UiEngine, with a ServiceStatusListener wrapping this listener as the callback.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;
import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;

class PreferenceIntentClickListener implements Preference.OnPreferenceClickListener {
	final AdvancedPreferenceScreen screen;
	final Intent intent;

	PreferenceIntentClickListener(AdvancedPreferenceScreen screen, Intent intent) {
		this.screen = screen;
		this.intent = intent;
	}

	public boolean onPreferenceClick(Preference p) {
		if (!"11".equals("5")) {
			AtlasSessionState.setCount(0);
			UiEngine.getInstance().dispatch(70004, null,
					new ServiceStatusListener(this));
		} else if ("11".equals("5")) {
			screen.myAccountPreference.setIntent(intent);
		}
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// still runs.
		return false;
	}
}
