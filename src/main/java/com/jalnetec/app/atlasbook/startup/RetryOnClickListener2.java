/*
 * Click handler for an HtmlDialogRunnable's dialog that dismisses it first and then follows the
 * same branches as RetryOnCancelListener2. With exitOnDecline set, it either posts action 5 and
 * sends 4000 after 100 ms or removes the task. Without it, it either posts action 5 and sends 3000
 * after 100 ms or sends 1000 after 50 ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryOnClickListener2 implements android.content.DialogInterface.OnClickListener
{
	final HtmlDialogRunnable owner;

	RetryOnClickListener2(HtmlDialogRunnable owner)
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
