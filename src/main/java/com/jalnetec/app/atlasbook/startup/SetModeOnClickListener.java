/*
 * Click handler for a PrivacyWarningRunnable's dialog. It dismisses the dialog, selects the
 * owner's pending radio button and then sets privacyChoice to 2.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class SetModeOnClickListener implements android.content.DialogInterface.OnClickListener
{
	final PrivacyWarningRunnable owner;

	SetModeOnClickListener(PrivacyWarningRunnable owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.owner.selectPendingRadio();
		owner.owner.privacyChoice = 2;
	}
}
