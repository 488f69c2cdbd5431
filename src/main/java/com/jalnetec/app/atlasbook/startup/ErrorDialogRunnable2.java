/*
 * Runnable that shows a themed notice dialog for a failed BaseNetworkTask. It uses the generic
 * could-not-process text when no exception is given and the message mapped by ErrorMessages
 * otherwise. Its OK button goes to ErrorOkListener, which reads the three fields held here.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class ErrorDialogRunnable2 implements Runnable
{
	final BaseNetworkTask task;

	final Activity activity;

	final NBException error;

	ErrorDialogRunnable2(BaseNetworkTask task, Activity activity, NBException error)
	{
		super();
		this.task = task;
		this.activity = activity;
		this.error = error;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		SafeDialogs.show(ThemeManager.getInstance().createNoticeDialog(
				activity,
				new ErrorOkListener(this),
				(error == null ? activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
						: ErrorMessages.getErrorMessage(error))));
	}
}
