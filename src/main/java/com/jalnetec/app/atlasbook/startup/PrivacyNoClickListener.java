/*
 * No button of the privacy-requirement dialog. It dismisses the dialog and unchecks
 * owner.owner.pendingRadio, so the tapped option is not taken.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class PrivacyNoClickListener
    implements android.content.DialogInterface.OnClickListener
{

    PrivacyNoClickListener(PrivacyRequireRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.owner.pendingRadio.setChecked(false);
    }

    final PrivacyRequireRunnable owner;
}
