/*
 * Click handler that clears licenseLocked and checks the typed key with isLicenseKey. A key that
 * passes is dispatched as request 0xea61 to licenseCallback; otherwise the handler sets the
 * invalid-key message and posts message 2 on handler2.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class LicensePanelValidateClickListener implements View.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelValidateClickListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(View view) {
        // The flag is cleared before dispatching, so the callback runs the full status-10 check
        // instead of finishing at once.
        activity.licenseLocked = false;
        if (activity.isLicenseKey(
                activity.licenseKeyField.getText().toString())) {
            UiEngine.getInstance().dispatch(
                    0xea61,
                    new Object[] { activity.licenseKeyField.getText()
                            .toString() }, activity.licenseCallback);
            return;
        } else {
            activity.dialogMessage = activity
                    .getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID);
            activity.handler2.sendEmptyMessage(2);
            return;
        }
    }
}
