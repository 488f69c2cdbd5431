/*
 * Restarts location handling for a request code, but only while a pending action still waits.
 */
package com.jalnetec.app.atlasbook.commonui;

class UpdateDialogRunnable implements Runnable
{
    final BaseActivity activity;
    final int requestCode;

    UpdateDialogRunnable(BaseActivity activity, final int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void run()
    {
        if(activity.pendingAction == null)
            return;
        // Any running location request is cancelled first, so the old privacy manager is not left
        // active alongside the new one.
        if(activity.privacyManager != null)
            activity.cancelLocationRequest();
        activity.privacyManager = activity.createPrivacyManager(requestCode);
        activity.presenter = activity.createPresenter();
        // The location controller is set up only after both the new privacy manager and the new
        // presenter are in place.
        activity.initLocationController();
    }
}
