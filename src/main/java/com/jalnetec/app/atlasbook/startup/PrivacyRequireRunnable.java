/*
 * Runnable that shows the requirement dialog for the pending privacy radio. Yes commits the radio
 * with privacyChoice 1. No or cancel unchecks it again.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class PrivacyRequireRunnable
    implements Runnable
{

    PrivacyRequireRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true);
        builder.setMessageRes(R.string.IDS_THIS_PRIVACY_SETTING_WILL_REQUIRE).setOnCancelListener(new PrivacyCancelListener(this)).setNeutralButton(R.string.IDS_NO, new PrivacyNoClickListener(this));
        builder.setItems(R.string.IDS_YES, new PrivacyYesClickListener(this));
        SafeDialogs.show(builder.build());
        // askChosen is set as soon as the dialog is shown, before the user answers Yes or No.
        owner.askChosen = true;
    }

    final EulaMessageTask owner;
}
