/*
 * OK handler for the error notice shown by ErrorDialogRunnable2. With the conditions as written,
 * each click removes the failed task from its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;

class ErrorOkListener implements DialogInterface.OnClickListener
{
	final ErrorDialogRunnable2 owner;

	ErrorOkListener(ErrorDialogRunnable2 errordialogrunnable)
	{
		super();
		owner = errordialogrunnable;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (AppConfig.isTestModeEnabled())
		{
			// The logout path needs test mode, a boot that is not the first, and the negated
			// literal comparison. Because "prod" equals "prod" ignoring case, that last term is
			// false, so the else branch and removeTask run.
			if (!AppSettings.getInstance(owner.activity.getApplicationContext()).isFirstBoot()
					&& !"prod".equalsIgnoreCase("prod"))
			{
				LogoutTask logoutTask = new LogoutTask(owner.activity, owner.task.getContext(), true);
				logoutTask.onError(0, owner.error);
			}
			else
				owner.task.getContext().removeTask(owner.task);
		}
		else
			owner.task.getContext().removeTask(owner.task);
	}
}
