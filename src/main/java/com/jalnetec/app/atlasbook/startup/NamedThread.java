/*
 * Thread created with a given name. Its run initializes UiEngine with the task's activity and then
 * launches that activity's helper.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ActivityHelper;
import com.jalnetec.app.atlasbook.core.UiEngine;

class NamedThread extends Thread {
	private final BackgroundTask task;

	NamedThread(BackgroundTask startupTask, String string) {
		super(string);
		this.task = startupTask;
	}

	@Override
	public void run() {
		UiEngine taskContext = UiEngine.initialize(task.activity);
		ActivityHelper helper = taskContext.getActivityHelper(task.activity);
		helper.launch();
	}
}
