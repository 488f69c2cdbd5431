/*
 * Builds and shows the server message dialog for a ServerMessageDialog, rendering the body text as
 * HTML and storing the built dialog in the owner's progressDialog field. With center text the
 * dialog gets one positive button labelled with that text. Otherwise it gets accept and decline
 * buttons.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;

class DialogRunnable implements Runnable
{
	final ServerMessageDialog owner;

	DialogRunnable(ServerMessageDialog owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// The positive button always goes to RetryClickListener2, and cancelling goes to
		// ExitCancelListener.
		DialogBuilder2 db = DialogFactory.createContextDialog(owner.activity, true).setHeader(true).setMessage(Html.fromHtml(owner.bodyText))
				.setMessageResAlt(0).setTitleText(owner.title).setOnCancelListener(new ExitCancelListener(this))
				.setPositiveButton(owner.hasCenterText ? owner.centerText : owner.acceptText, new RetryClickListener2(this));
		// Both branches store the dialog on the owner before showing it, so the owner holds the
		// instance that is on screen.
		if (owner.hasCenterText)
		{
			owner.progressDialog = db.build();
			SafeDialogs.show(owner.progressDialog);
		}
		else
		{
			db.setNegativeButton(owner.declineText, new ResumeClickListener(this));
			owner.progressDialog = db.build();
			SafeDialogs.show(owner.progressDialog);
		}
	}
}
