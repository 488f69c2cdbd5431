/*
 * Runnable that shows a dialog saying the license agreement must be accepted, with a single OK
 * item. OK and cancel both go to dismiss listeners built around this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class LicenseRequiredRunnable
    implements Runnable
{

    LicenseRequiredRunnable(EulaMessageTask eulamessagetask)
    {
        owner = eulamessagetask;
    }

    public void run()
    {
        DialogBuilder2 dialogbuilder2 = DialogFactory.createContextDialog(owner.activity, true);
        dialogbuilder2.setMessageRes(R.string.IDS_THE_LICENSE_AGREEMENT_MUST_BE_ACCEPTED_IN_ORDER).setOnCancelListener(new DismissOnCancelListener2(this)).setItems(R.string.IDS_OK, new DismissOnClickListener2(this));
        SafeDialogs.show(dialogbuilder2.build());
    }

    final EulaMessageTask owner;
}
