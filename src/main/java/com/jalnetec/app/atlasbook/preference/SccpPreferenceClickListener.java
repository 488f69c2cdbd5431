/*
 * Preference click handler that starts the SCCP feature through FeatureManager with both purchase
 * handlers and the default feature handler, and always consumes the click.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class SccpPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final AdvancedPreferenceScreen screen;
	final PurchaseHandler first;
	final PurchaseHandler second;

	SccpPreferenceClickListener(AdvancedPreferenceScreen screen, PurchaseHandler first, PurchaseHandler second) {
		this.screen = screen;
		this.first = first;
		this.second = second;
	}

	public boolean onPreferenceClick(Preference p) {
		// first appears twice, as the second and the last argument.
		FeatureManager.getInstance().startDialogFeatureFlagged("SCCP", first, FeatureManager.defaultFeatureHandler, second, true, first);
		return true;
	}
}
