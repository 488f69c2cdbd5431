package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Resets the owner (drops its callbacks, ends the progress) only when the dialog is shown.
 */
class DismissDialogListener
    implements DialogCallback
{

    final LocationUpdateListener parent;

    DismissDialogListener(LocationUpdateListener locationupdatelistener)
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
    }

    @Override
    public void onShow()
    {
        parent.owner.reset();
    }
}
