package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

/**
 * Task that refreshes the feature manager and hands itself to the host.
 *
 */
public class ExecuteTask extends ConditionalTask {

	/**
	 * Host which runs this task.
	 */
	private TaskHost activity;
	/**
	 * Constructor.
	 * @param activity Outer reference.
	 */
	ExecuteTask(TaskHost activity) {
		super(new AlwaysEnabledCondition());
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Logger.info(this, "[execute]");
		// The feature manager is refreshed before the host is told to move on.
		UiEngine.getInstance().getGjHelper().refreshFeatures();
		activity.startTask(this);
	}


	@Override
	public void onError() {
		// On error the task removes itself from the host if a host was given.
		if (activity != null) {
			activity.removeTask(this);
		}
	}
}
