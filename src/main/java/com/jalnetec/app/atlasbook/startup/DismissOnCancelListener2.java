/*
 * Cancel listener for a LicenseRequiredRunnable's dialog. It dismisses the dialog and removes the
 * runnable's owning task from its host, so cancelling ends that task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissOnCancelListener2 implements DialogInterface.OnCancelListener
{
	final LicenseRequiredRunnable owner;

	DismissOnCancelListener2(LicenseRequiredRunnable licenserequiredrunnable)
	{
		super();
		owner = licenserequiredrunnable;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		owner.owner.getContext().removeTask(owner.owner);
	}
}
