/*
 * Keeps the stored feature set in step with an authentication result. When status code 6 arrives
 * and the carried AuthInformation reports 10, a missing or empty feature list clears and persists
 * the features. A non-empty list updates them only if a license key is set.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;

class AuthResultListener implements StatusCallback {
	final LanguageSetting languageSetting;

	AuthResultListener(final LanguageSetting _languageSetting) {
		super();
		languageSetting = _languageSetting;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void handleStatus(final int requestId, final int statusCode, final Object[] data) {
		if (statusCode == 6) {
			// Assumes that for status 6 the AuthInformation sits at index 1 of data.
			final AuthInformation authInformation = (AuthInformation) data[1];
			if (authInformation.getStatusCode() == 10) {
				if (authInformation.getFeatures() == null
						|| authInformation.getFeatures().size() <= 0) {
					UiEngine.getInstance().getGjHelper().clearFeatures();
					UiEngine.getInstance().getGjHelper().persistFeatures();
				} else if (!AppSettings.getInstance(languageSetting).getLicenseKey().equals("")) {
					UiEngine.getInstance().getGjHelper()
							.updateFeatures(authInformation.getFeatures());
				}
			}
		}
	}
}
