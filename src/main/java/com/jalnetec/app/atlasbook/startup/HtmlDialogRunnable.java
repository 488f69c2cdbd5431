/*
 * Runnable that shows the bodyText of a ServerMessageDialog as HTML, under the owner's title, in a
 * context dialog with a header. It stores the dialog in owner.progressDialog. Cancel and the
 * buttons are wired to listeners that wrap this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;

import com.jalnetec.app.util.DialogFactory;

class HtmlDialogRunnable
    implements Runnable
{

    HtmlDialogRunnable(ServerMessageDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true).setHeader(true).setMessage(Html.fromHtml(owner.bodyText)).setMessageResAlt(0).setTitleText(owner.title).setOnCancelListener(new RetryOnCancelListener2(this)).setPositiveButton(owner.hasCenterText ? owner.centerText : owner.acceptText, new OpenUrlOnClickListener(this));
        // When hasCenterText is true, the dialog has one button labelled centerText. Otherwise it
        // has an acceptText button plus a declineText negative button.
        if(owner.hasCenterText)
        {
            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        } else
        {
            builder.setNegativeButton(owner.declineText, new RetryOnClickListener2(this)).build();
            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        }
    }

    final ServerMessageDialog owner;
}
