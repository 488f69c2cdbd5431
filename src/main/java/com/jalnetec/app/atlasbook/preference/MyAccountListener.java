/*
 * Maps account request status codes onto the account screen. Most codes remove dialog 1, and
 * success refreshes the screen on the UI thread. Errors post a message to the update handler, and
 * code 6 applies or clears purchased features.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;

class MyAccountListener implements StatusCallback {
	final MyAccountActivity	activity;

	MyAccountListener(MyAccountActivity a) {
		activity = a;
	}

	@Override
	public void handleStatus(final int taskID, final int status,
			final Object[] results) {
		switch (status) {
		case 0:
			activity.removeDialog(1);
			break;
		case 1:
			activity.removeDialog(1);
			activity.runOnUiThread(new RefreshRunnable(this));
			break;
		case 3:
		// For codes 3 and 5, results[1] must be an ErrorResult. Its exception supplies the stored
		// display message and is reported before message 2 is sent.
		case 5:
			activity.removeDialog(1);
			final ErrorResult result = (ErrorResult) results[1];
			activity.subscriptionMessage = ErrorMessages.getErrorMessage(result.getException());
			Utilities.reportError(activity, result.getException());
			activity.updateHandler
					.sendEmptyMessage(2);
			break;
		case 4:
			activity.updateHandler
					.sendEmptyMessage(1);
			break;
		case 6: {
			// apply or clear the features reported with the purchase state
			final AuthInformation authInfo = (AuthInformation) results[1];
			// Features change only for status code 10 and only when a license key is set. An empty
			// or null feature list clears and persists the features and sends message 3.
			if (authInfo.getStatusCode() == 10) {
				if (authInfo.getFeatures() != null
						&& authInfo.getFeatures().size() > 0) {
					if (!AppSettings.getInstance(activity).getLicenseKey()
							.equals("")) {
						UiEngine.getInstance().getGjHelper()
								.updateFeatures(authInfo.getFeatures());
					}
				} else {
					if (!AppSettings.getInstance(activity).getLicenseKey()
							.equals("")) {
						UiEngine.getInstance().getGjHelper().clearFeatures();
						UiEngine.getInstance().getGjHelper().persistFeatures();
						activity.updateHandler
								.sendEmptyMessage(3);
					}
				}
			}

			break;
		}
		default:
			break;
		}
	}
}
