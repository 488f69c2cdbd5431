/*
 * Startup task gated by ReauthCondition. When the condition holds, it routes itself through
 * onError with EVENT_START, which posts a PrivacyAgreementRunnable to the main thread. Otherwise
 * it hands itself back to the host with startTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class DataChargeTask extends BaseNetworkTask
{
	Activity		activity;

	private Handler	handler;

	final private int	EVENT_START	= 0;

	DataChargeTask(TaskHost context)
	{
		super(new ReauthCondition(context), context);
		activity = context.getActivity();
		// Bound to the main looper, so posted runnables run on the UI thread whatever thread
		// onStart was called on.
		handler = new Handler(activity.getMainLooper());
	}

	@Override
	public void onStart()
	{
		if (isConditionMet())
		{
			Logger.debug(this, "execute  DataChargeTask");
			onError(EVENT_START, null);
		}
		else
		{
			getContext().startTask(this);
		}
	}

	@Override
	public void onError(int result, NBException nbe)
	{
		// Only EVENT_START is handled; other result codes and the exception are ignored.
		switch (result)
		{
		case EVENT_START:
			handler.post(new PrivacyAgreementRunnable(this));
			break;

		}
	}
}
