/*
 * Runnable that shows a ServerMessageDialog's bodyText as HTML under its title and stores the
 * dialog in owner.progressDialog. Cancel, the positive button and the optional negative button go
 * to CancelDismissListener, ConfirmDismissListener and SkipDismissListener, each wrapping this
 * runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;

import com.jalnetec.app.util.DialogFactory;

class ProbeDialogRunnable
    implements Runnable
{

    ProbeDialogRunnable(ServerMessageDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true).setHeader(true).setMessage(Html.fromHtml(owner.bodyText)).setMessageResAlt(0).setTitleText(owner.title).setOnCancelListener(new CancelDismissListener(this)).setPositiveButton(owner.hasCenterText ? owner.centerText : owner.acceptText, new ConfirmDismissListener(this));
        // hasCenterText picks a one-button dialog labelled centerText. Otherwise the dialog has
        // acceptText plus a declineText negative button.
        if(owner.hasCenterText)
        {
            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        } else
        {
            builder.setNegativeButton(owner.declineText, new SkipDismissListener(this));
            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        }
    }

    final ServerMessageDialog owner;
}
