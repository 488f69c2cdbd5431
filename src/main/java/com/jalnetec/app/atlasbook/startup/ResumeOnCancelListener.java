/*
 * Cancel listener for an ExitDialogRunnable's dialog. It dismisses the dialog and removes the
 * runnable's owning task from its host, so cancelling ends that task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ResumeOnCancelListener implements DialogInterface.OnCancelListener
{
	final ExitDialogRunnable owner;

	ResumeOnCancelListener(ExitDialogRunnable owner)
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
		owner.owner.getContext().removeTask(owner.owner);
	}
}
