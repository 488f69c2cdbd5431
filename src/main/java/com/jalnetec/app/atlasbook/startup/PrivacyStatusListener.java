/*
 * Maps privacy request status codes to startup actions for its PrivacyTask owner. Statuses 0, 6
 * and 7 run UI runnables on the activity's thread, 3 shows an error dialog and reports the error,
 * and 1 accepts shared traffic and restarts the owner. Status 11 removes the owner, and 10 chooses
 * a privacy option. Status codes without a case are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class PrivacyStatusListener implements PrivacyListener {
    final PrivacyTask owner;

    PrivacyStatusListener(PrivacyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
        case 0:
            owner.activity.runOnUiThread(new RequestCanceledRunnable(this));
            break;

        case 3:
            Logger.debug(this, "[requstStatusChanged] STATUS_ERROR");
            owner.showDialogById(63002);
            Utilities.reportError(
                    (Context) owner.activity,
                    owner.privacyDialogs.getServerException());
            break;
        case 6:
            owner.activity.runOnUiThread(new PrivacyResultRunnable(this));
            break;
        case 1:
            Logger.debug(this, "==== STATUS_PRIVACY_CHECK_COMPLETE ====");
            // The acceptance is saved before the owner task is started again.
            AppSettings.getInstance(com.jalnetec.app.atlasbook.core.UiEngine.getInstance()
            .getContext()).setShareTrafficAccepted(true);
            owner.getContext().startTask(owner);
            break;
        case 7:
            Logger.debug(this, "==== STATUS_PRIVACY_CHECK_BACK_BUTTON ====");
            owner.activity.runOnUiThread(new RemoveDialogsRunnable(this));
            break;
        case 11:
            Logger.debug(this, "==== STATUS_PRIVACY_CHECK_EXIT_APP ====");
            // The owner is removed from its context, not restarted.
            owner.getContext().removeTask(owner);
            break;
        case 10:
            // The option codes are read from resources each time, and this branch needs at least
            // two entries.
            String[] val = owner.activity.getResources().getStringArray(
                    R.array.privacy_option_code);
            String[] autoPrivacyPrefs = AppSettings
            .getInstance(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getContext())
                    .getPrivacyCodes();
            // if preference is empty, use the second privacy option
            if (autoPrivacyPrefs != null
                    && autoPrivacyPrefs[0].trim().length() == 0) {
                owner.privacyDialogs.setPrivacySettingOption(val[1]);
            } else {
                // Otherwise the user is asked explicitly: the value is set to ask.
                owner.privacyDialogs.setRequest(
                        2,
                        "PRIVACY_VALUE_ASK");
            }
            break;
        }
    }

}
