/*
 * Condition based on the stored privacy code. With checkType 0 it allows when the trimmed first
 * stored code differs, ignoring case, from the first privacy option code. With checkType 1 it
 * allows when that code matches the third option code. Any other checkType denies.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class PrivacyPreferenceCondition implements Condition {
    final TaskHost owner;
    final int checkType;

    PrivacyPreferenceCondition(TaskHost owner, int checkType) {
        this.owner = owner;
        this.checkType = checkType;
    }

    @Override
    public boolean isAllowed() {
        final AppSettings instance = AppSettings.getInstance(owner
                .getActivity());
        final String[] autoPrivacyPrefs = instance.getPrivacyCodes();
        final String[] val = owner.getActivity().getResources()
                .getStringArray(R.array.privacy_option_code);
        // Assumes getPrivacyCodes returns a non-null, non-empty array; a null array or empty
        // first element throws here.
        Logger.debug(this, "prefers: " + autoPrivacyPrefs[0].trim() + ". Is FTT check? "
                + (checkType == 0));
        switch (checkType) {
        case 0: // FTT check
            // Only the stored value is trimmed; the resource codes are compared as written.
            return (!autoPrivacyPrefs[0].trim().equalsIgnoreCase(val[0]));
        case 1:
            return (autoPrivacyPrefs[0].trim().equalsIgnoreCase(val[2]));
        default:
            return false;
        }
    }
}
