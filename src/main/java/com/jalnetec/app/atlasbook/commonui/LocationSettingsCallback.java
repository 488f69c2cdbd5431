/*
 * Dialog callback for the location prompt. Showing the dialog opens the system location source
 * settings with request code 5000, so the result comes back to the activity's onActivityResult.
 * Cancelling or dismissing it drops the pending action and the privacy manager, then calls
 * onReady.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Intent;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class LocationSettingsCallback implements DialogCallback
{
    final BaseActivity activity;

    LocationSettingsCallback(BaseActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel()
    {
        activity.pendingAction = null;
        activity.privacyManager = null;
        activity.onReady();
    }

    public void onDismiss()
    {
        activity.pendingAction = null;
        activity.privacyManager = null;
        activity.onReady();
    }

    public void onShow()
    {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivityForResult(intent, 5000);
    }
}
