package com.jalnetec.app.atlasbook.commonui;

class UpdateDialogRunnable implements Runnable
{
    final BaseActivity activity;
    final int requestCode;

    UpdateDialogRunnable(BaseActivity baseactivity, final int requestCode)
    {
        activity = baseactivity;
        this.requestCode = requestCode;
    }

    public void run()
    {
        if(activity.pendingAction == null)
            return;
        if(activity.privacyManager != null)
            activity.cancelLocationRequest();
        activity.privacyManager = activity.createPrivacyManager(requestCode);
        activity.presenter = activity.createPresenter();
        activity.initLocationController();
    }
}
