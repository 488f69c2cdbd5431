/*
 * Click handler that sets licenseLocked and then dispatches request 0xea62 with empty data to
 * licenseCallback. The flag is set first because the callback reads it when choosing what to do
 * with the result.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class LicensePanelSubmitClickListener implements View.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelSubmitClickListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(View view) {
        activity.licenseLocked = true;
        UiEngine.getInstance()
                .dispatch(0xea62, new Object[0], activity.licenseCallback);
    }
}
