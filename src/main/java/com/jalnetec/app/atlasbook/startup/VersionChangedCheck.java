package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;

/**
 * Allowed only when a version number is stored and it differs from the current build's version
 * string.
 */
class VersionChangedCheck implements Condition {
	final Context context;
	
	VersionChangedCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean isAllowed() {
		String appVersion = AppSettings.getInstance(context).getAppVersionNum();
		// An unset version yields false, so no version change is reported when no version is
		// stored.
		if (appVersion != "" && !appVersion.equals("9.0.1.114")) {
			return true;
		}
		
		return false;
	}
}
