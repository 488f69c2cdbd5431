/*
 * Condition that passes only when AppSettings reports a first boot; the setting is read again on
 * each call.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppSettings;

class FeatureEnabledCheck implements Condition {
	final Activity activity;

	FeatureEnabledCheck(Activity inActivity) {
		activity = inActivity;
	}

	@Override
	public boolean isAllowed() {
		return AppSettings
				.getInstance(activity).isFirstBoot();
	}
}
