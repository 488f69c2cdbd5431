/*
 * Preference click handler that dispatches event 4023 through UiEngine, with the owning screen as
 * its only argument.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.UiEngine;

class AdvancedPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final AdvancedPreferenceScreen screen;

	AdvancedPreferenceClickListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public boolean onPreferenceClick(Preference p) {
		UiEngine.getInstance().dispatch(
				4023,
				new Object[] {screen}, null);
		// Returning false leaves the click unconsumed.
		return false;
	}
}
