/*
 * Cancel listener for the privacy-requirement dialog. It dismisses the dialog and unchecks the
 * pending radio, so cancelling leaves the tapped option unselected, just as No does.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class PrivacyCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    PrivacyCancelListener(PrivacyRequireRunnable owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        owner.owner.pendingRadio.setChecked(false);
    }

    final PrivacyRequireRunnable owner;
}
