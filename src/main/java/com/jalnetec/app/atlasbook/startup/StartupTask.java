/*
 * First task of a startup run: it picks the start type, builds the rest of the task list through
 * StartupTaskBuilder, then hands itself back to the host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class StartupTask implements TaskCallback {

	private TaskHost taskHost;
	private Activity activity;
	private int startMode;

	StartupTask(TaskHost taskHost, int startMode) {
		activity = taskHost.getActivity();
		this.taskHost = taskHost;
		this.startMode = startMode;
	}

	private boolean isFirstBoot() {
		return AppSettings.getInstance(activity).isFirstBoot();
	}

	@Override
	public void onStart() {
		int startType = startMode;
		// First boot always uses type 0 regardless of startMode; the global listener is set from
		// the activity helper only on starts after the first boot.
		if (isFirstBoot()) {
			startType = 0;
		}
		if (!isFirstBoot()) {
			StartupTaskBuilder.setGlobalListener(UiEngine.getInstance().getActivityHelper(activity));
		}
		StartupTaskBuilder.buildTaskList(startType, taskHost);
		taskHost.startTask(this);
	}

	@Override
	public void onError() {
	}

	@Override
	public void onComplete() {
	}

}
