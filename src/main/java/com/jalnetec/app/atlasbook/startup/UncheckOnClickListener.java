/*
 * Click listener for a PrivacyWarningRunnable's dialog. Whichever button is pressed, it dismisses
 * the dialog and unchecks the owner's pending radio button.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UncheckOnClickListener implements android.content.DialogInterface.OnClickListener
{
	final PrivacyWarningRunnable owner;

	UncheckOnClickListener(PrivacyWarningRunnable owner)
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
		owner.owner.pendingRadio.setChecked(false);
	}
}
