/*
 * Cancel handler for an HtmlDialogRunnable's dialog. When exitOnDecline is set, it posts action 5
 * and sends message 4000 after 100 ms if confirmation is required, or removes the task outright if
 * not. Otherwise it posts action 5 and sends 3000 after 100 ms, or sends 1000 after 50 ms when no
 * confirmation is required.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryOnCancelListener2 implements DialogInterface.OnCancelListener
{
	final HtmlDialogRunnable owner;

	RetryOnCancelListener2(HtmlDialogRunnable owner)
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
		if (owner.owner.exitOnDecline)
		{
			if (owner.owner.confirmationRequired)
			{
				owner.owner.postAction(5);
				owner.owner.handler.sendEmptyMessageDelayed(4000, 100L);
			}
			else
				owner.owner.task.getContext().removeTask(owner.owner.task);
		}
		else if (owner.owner.confirmationRequired)
		{
			owner.owner.postAction(5);
			owner.owner.handler.sendEmptyMessageDelayed(3000, 100L);
		}
		else
		{
			owner.owner.handler.sendEmptyMessageDelayed(1000, 50L);
		}
	}
}
