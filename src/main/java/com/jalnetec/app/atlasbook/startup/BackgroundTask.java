/*
 * Startup task that, when its condition holds, runs itself on a separate named thread and then
 * calls startTask on its host. If the condition fails, it only calls startTask. On error it
 * removes itself from the host and cancels the activity helper.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

public class BackgroundTask extends ConditionalTask
{
	private TaskHost	parent;

	Activity	activity;

	BackgroundTask(TaskHost context)
	{
		super(new PassThroughCheck());
		parent = context;
		activity = context.getActivity();
	}

	@Override
	public void onStart()
	{
		Logger.debug(this, "[execute]");
		if (!isConditionMet())
		{
			parent.startTask(this);
		}
		else
		{
			// Only this branch starts the thread, but both branches call startTask, so the host is
			// notified either way.
			Thread thread = new NamedThread(this, "BackgroundTasksThread");
			thread.start();
			parent.startTask(this);
		}
	}

	@Override
	public void onError()
	{
		parent.removeTask(this);
		UiEngine r = UiEngine.initialize(activity);
		r.getActivityHelper(activity).cancel();
	}
}
