/*
 * Runnable that joins the text entries of the owner's probesMessage into one HTML string. It shows
 * them in a context dialog titled with the message title and a Done button. Cancelling and Done
 * both go to dismiss listeners that wrap this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class FormattedTextDialogRunnable
    implements Runnable
{

    FormattedTextDialogRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        StringBuilder html = new StringBuilder("");
        // Entries with null text are skipped. For example, texts "A", null, "B" give "A<br>B<br>",
        // which Html.fromHtml renders as two lines.
        for(int i = 0; i < owner.probesMessage.getFormattedTextBlock().getFormattedTextCount(); i++)
            if(owner.probesMessage.getFormattedTextBlock().getFormattedText(i).getText() != null)
            {
                html.append(owner.probesMessage.getFormattedTextBlock().getFormattedText(i).getText());
                html.append("<br>");
            }

        // Touching outside the dialog cancels it.
        DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true).setMessage(Html.fromHtml(html.toString())).setMessageResAlt(0).setTitleText(owner.probesMessage.getTitle()).setCanceledOnTouchOutside(true).setOnCancelListener(new DismissOnCancelListener(this)).setPositiveButton(owner.activity.getString(R.string.IDS_DONE), new DismissOnClickListener(this));
        SafeDialogs.show(builder.build());
    }

    final EulaMessageTask owner;
}
