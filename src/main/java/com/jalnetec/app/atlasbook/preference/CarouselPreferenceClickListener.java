/*
 * Click handler of the carousel setting.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

/**
 * Opens the carousel options dialog from the "carousel" display setting.
 */
class CarouselPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DisplayPreferenceScreen screen;

	CarouselPreferenceClickListener(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public boolean onPreferenceClick(Preference preference) {
		// A fresh dialog on each click, with no callback; returning true marks the click as
		// handled.
		new OptionListDialog(screen, null).show();
		return true;
	}
}
