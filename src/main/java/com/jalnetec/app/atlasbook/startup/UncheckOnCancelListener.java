/*
 * Cancel listener for a PrivacyWarningRunnable's dialog. It dismisses the dialog and unchecks the
 * owner's pending radio button, so cancelling leaves that choice unselected.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UncheckOnCancelListener implements DialogInterface.OnCancelListener
{
	final PrivacyWarningRunnable owner;

	UncheckOnCancelListener(PrivacyWarningRunnable owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		owner.owner.pendingRadio.setChecked(false);
	}
}
