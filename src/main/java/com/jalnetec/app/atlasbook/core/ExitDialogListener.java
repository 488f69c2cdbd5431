package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Resets the owner (drops its callbacks, ends the progress) whether the dialog is shown or cancelled.
 */
class ExitDialogListener implements DialogCallback
{

    final LocationUpdateListener parent;

    ExitDialogListener(LocationUpdateListener locationupdatelistener)
    {
        parent = locationupdatelistener;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onCancel()
    {
        parent.owner.reset();
    }

    @Override
    public void onShow()
    {
        parent.owner.reset();
    }
}
