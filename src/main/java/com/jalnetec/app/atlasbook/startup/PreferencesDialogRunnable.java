/*
 * Runnable that shows a dialog directing the user to the advanced preferences, with one OK item.
 * Choosing OK and cancelling are routed to retry listeners that wrap this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class PreferencesDialogRunnable
    implements Runnable
{

    PreferencesDialogRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true);
        builder.setMessageRes(R.string.IDS_GO_TO_PREFERENCES_ADVANCED_TO).setOnCancelListener(new RetryOnCancelListener(this)).setItems(R.string.IDS_OK, new RetryOnClickListener(this));
        SafeDialogs.show(builder.build());
    }

    final EulaMessageTask owner;
}
