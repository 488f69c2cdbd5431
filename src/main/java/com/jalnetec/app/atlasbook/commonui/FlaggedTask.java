/*
 * Privacy listener that sets the activity's actionInProgress flag when the privacy question is
 * asked and posts a DelayedActionRunnable to the UI thread. While the flag is set, the superclass
 * error and timeout dialogs are suppressed, and no progress is shown at start. The owner passed to
 * the superclass and the activity holding the flag may be different objects.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;

class FlaggedTask extends AbstractPrivacyListener
{
    FlaggedTask(BaseActivity activity, final BaseActivity owner)
    {
        super(owner);
        this.activity = activity;
    }

    @Override
    protected void onPrivacyAsk()
    {
        activity.actionInProgress = true;
        activity.runOnUiThread(new DelayedActionRunnable(this));
    }

    @Override
    protected void onProgressStart()
    {
    }

    @Override
    protected void showErrorDialog()
    {
        if(!activity.actionInProgress)
            super.showErrorDialog();
    }

    @Override
    protected void showTimeoutDialog()
    {
        if(!activity.actionInProgress)
            super.showTimeoutDialog();
    }

    final BaseActivity activity;
}
