/*
 * Click listener for an ExitDialogRunnable's dialog. Whichever button is pressed, it dismisses the
 * dialog and removes the runnable's owning task from its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ResumeOnClickListener implements android.content.DialogInterface.OnClickListener
{
	final ExitDialogRunnable owner;

	ResumeOnClickListener(ExitDialogRunnable owner)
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
		owner.owner.getContext().removeTask(owner.owner);
	}
}
