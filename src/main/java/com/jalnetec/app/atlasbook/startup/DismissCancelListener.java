/*
 * Dialog cancel listener that reports code 1 to the LogoutTask reached through
 * owner.owner.logoutTask. Cancelling therefore goes through that task's onError.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DismissCancelListener(ServerSettingsClickListener owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog)
    {
        owner.owner.logoutTask.onError(1, null);
    }

    final ServerSettingsClickListener owner;
}
