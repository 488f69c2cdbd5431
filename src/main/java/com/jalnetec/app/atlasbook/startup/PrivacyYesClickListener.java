/*
 * Yes button of the privacy-requirement dialog. It dismisses the dialog, has the owner select the
 * pending radio, and sets privacyChoice to 1, the index EulaSetupAgreeListener later uses into
 * privacyOptions.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class PrivacyYesClickListener
    implements android.content.DialogInterface.OnClickListener
{

    PrivacyYesClickListener(PrivacyRequireRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.owner.selectPendingRadio();
        owner.owner.privacyChoice = 1;
    }

    final PrivacyRequireRunnable owner;
}
