/*
 * Runnable that shows the "will prevent" privacy dialog. No and cancel go to uncheck listeners,
 * and Yes goes to a set-mode listener; all of them wrap this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class PrivacyWarningRunnable
    implements Runnable
{

    PrivacyWarningRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true);
        builder.setMessageRes(R.string.IDS_THIS_PRIVACY_SETTING_WILL_PREVENT).setOnCancelListener(new UncheckOnCancelListener(this)).setNeutralButton(R.string.IDS_NO, new UncheckOnClickListener(this));
        builder.setItems(R.string.IDS_YES, new SetModeOnClickListener(this));
        SafeDialogs.show(builder.build());
        // denyChosen is set when the dialog is shown, not when the user confirms with Yes.
        owner.denyChosen = true;
    }

    final EulaMessageTask owner;
}
