/*
 * Base for startup tasks that keep their TaskHost and report errors. postError shows an
 * ErrorDialogRunnable2 by posting it, and the no-argument onError logs the cancel and removes the
 * task from its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

public abstract class BaseNetworkTask extends ConditionalTask
{

	BaseNetworkTask(Condition cond, TaskHost taskOwner)
	{
		super(cond);
		context = taskOwner;
	}

	protected final TaskHost getContext()
	{
		return this.context;
	}

	public abstract void onError(int errorEvent, NBException e);

	void postError(final Activity context, final NBException e)
	{
		// The handler is bound to the activity's main looper, so the dialog runnable runs on the
		// UI thread even when postError is called from a worker thread.
		Handler handler = new Handler(context.getMainLooper());

		handler.post(new ErrorDialogRunnable2(this, context, e));
	}

	public void onError()
	{
		Logger.debug(this, "Cancel Task:" + getClass().getSimpleName());
		
		getContext().removeTask(this);
	}

	private TaskHost context;
}
