/*
 * Receives status codes for the license panel's requests and updates the activity to match. Codes
 * 0 and 1 remove dialog 1. Codes 3 and 5 turn the ErrorResult's exception into dialogMessage and
 * post message 2 on handler2. Code 6 reads an AuthInformation result. On code 6, a panel marked
 * licenseLocked finishes with RESULT_OK; otherwise only an auth status of 10 stores the typed key
 * and goes on to check for features.
 */
package com.jalnetec.app.atlasbook;

import android.content.Context;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class LicensePanelAuthCallback implements StatusCallback {

    final LicensePanelActivity activity;

    LicensePanelAuthCallback(LicensePanelActivity licensepanelactivity) {
        this.activity = licensepanelactivity;
    }

    @Override
    public void handleStatus(int requestId, int statusCode, Object[] data) {
        switch (statusCode) {
        case 0:
            activity.removeDialog(1);
            break;

        case 1:
            activity.removeDialog(1);
            break;

        // data[1] must be an AuthInformation here, or the cast throws ClassCastException.
        case 6:
            AuthInformation authinformation = (AuthInformation)data[1];
            activity.removeDialog(1);
            // LicensePanelSubmitClickListener sets licenseLocked before it dispatches, so this
            // branch finishes with result -1 (RESULT_OK) whatever the auth status is.
            if (activity.licenseLocked) {
                activity.setResult(-1);
                activity.finish();
                return;
            }
            // Any status other than 10 counts as an invalid key.
            if (authinformation.getStatusCode() != 10) {
                activity.dialogMessage = activity
                        .getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID);
                activity.handler2.sendEmptyMessage(2);
            } else {
                // The key is saved before the features are examined, so a key accepted with status
                // 10 stays stored even when no features come back.
                AppSettings.getInstance(UiEngine.getInstance().getContext())
                        .setLicenseKey(activity.licenseKeyField.getText().toString());
                // There are three paths with features. Forced from My Account calls
                // updateFeatures(features). Forced otherwise calls updateFeatures(features, true)
                // and sets RESULT_OK. Not forced calls updateFeatures(features). All three then
                // finish.
                if (authinformation.getFeatures() != null && authinformation.getFeatures().size() > 0) {
                    if (activity.forceInputLicense) {
                        if (activity.fromMyAccount) {
                            UiEngine.getInstance().getGjHelper()
                                    .updateFeatures(authinformation.getFeatures());
                        } else {
                            UiEngine.getInstance().getGjHelper()
                                    .updateFeatures(authinformation.getFeatures(), true);
                            activity.setResult(-1);
                        }
                    } else {
                        UiEngine.getInstance().getGjHelper()
                                .updateFeatures(authinformation.getFeatures());
                    }
                    activity.finish();
                } else if (!AppSettings.getInstance(UiEngine.getInstance().getContext())
                        .getLicenseKey().equals("")) {
                    if (activity.fromMyAccount) {
                        UiEngine.getInstance().getGjHelper().clearFeatures();
                        UiEngine.getInstance().getGjHelper().refreshFeatures();
                    }
                    activity.dialogMessage = activity
                            .getString(R.string.IDS_YOUR_SUBSCRIPTION_HAS_EXPIRED);
                    activity.handler2.sendEmptyMessage(2);
                }
            }
            break;

        // In both codes data[1] must be an ErrorResult; its exception supplies the message and is
        // also reported.
        case 3:
        case 5:
            activity.removeDialog(1);
            ErrorResult errorresult = (ErrorResult)data[1];
            activity.dialogMessage = ErrorMessages.getErrorMessage(errorresult.getException());
            activity.handler2.sendEmptyMessage(2);
            Utilities.reportError((Context) activity, errorresult.getException());
            break;

        // This is the only code that posts message 1, and it leaves dialog 1 alone, unlike the
        // other branches.
        case 4:
            activity.handler2.sendEmptyMessage(1);
            break;

        // Codes not listed, such as 2, are ignored.
        default:
            break;
        }
    }
}
