/*
 * A PurchaseHandler that, when executed, calls the screen's launchBundleList with the key and
 * values captured at construction.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class AdvancedPreferenceScreenTask extends PurchaseHandler {
	public void execute() {
		screen.launchBundleList(key, values);
	}

	final AdvancedPreferenceScreen screen;
	final String key;
	final String values[];

	AdvancedPreferenceScreenTask(AdvancedPreferenceScreen screen, String key, String values[]) {
		this.screen = screen;
		this.key = key;
		this.values = values;
	}
}
