/*
 * Startup network task that may dispatch UI event 70013, then hands itself to its context to run.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

public class SyncCancelTask extends BaseNetworkTask
{

	SyncCancelTask(TaskHost taskhost)
	{
		super(new NeverPassCheck(), taskhost);
	}
	
	private void reportCancel()
	{
        UiEngine.getInstance().dispatch(70013, null, null);
	}

	public void onStart()
	{
		if (isConditionMet())
		{
			reportCancel();
		}
		// This runs whether or not the event above was dispatched.
		getContext().startTask(this);
	}

	public void onError(int errorType, NBException e)
	{

	}
}
