/*
 * Runs its tasks in list order, with the head of the list as the current task. onStart starts the
 * head, and each task reports being done through startTask, which drops it and starts the next.
 * When the list is empty, the group reports itself done to its parent through startTask. For
 * example, with tasks A and B: A finishing starts B, and B finishing calls parent.startTask(this).
 */
package com.jalnetec.app.atlasbook.startup;

import java.util.ArrayList;

import android.app.Activity;

/**
 * A group of tasks that runs as one step of its parent host: the tasks run one after another, and
 * the parent moves on once the last of them has finished.
 */
class TaskGroup implements TaskHost, TaskCallback {
	private final TaskHost parent;
	private final ArrayList tasks = new ArrayList();

	TaskGroup(TaskHost parent) {
		this.parent = parent;
	}

	private TaskCallback current() {
		return tasks.isEmpty() ? null : (TaskCallback) tasks.get(0);
	}

	@Override
	public void onStart() {
		TaskCallback task = current();
		if (task == null) {
			parent.startTask(this);
		} else {
			task.onStart();
		}
	}

	@Override
	public void onComplete() {
		TaskCallback task = current();
		if (task != null) {
			task.onComplete();
		}
	}

	@Override
	public void onError() {
		// Tasks may change the list while handling the error, so the loop walks a copy.
		ArrayList copy = (ArrayList) tasks.clone();
		for (int i = 0; i < copy.size(); i++) {
			((TaskCallback) copy.get(i)).onError();
		}
	}

	@Override
	public Activity getActivity() {
		return parent.getActivity();
	}

	@Override
	public void clearTasks() {
		tasks.clear();
	}

	@Override
	public void addTask(TaskCallback task) {
		tasks.add(task);
	}

	/**
	 * A task that breaks off ends the whole group.
	 */
	@Override
	public void removeTask(TaskCallback task) {
		tasks.remove(task);
		parent.removeTask(this);
	}

	/**
	 * Called by a task of the group once it is done; the next one starts.
	 */
	@Override
	public void startTask(TaskCallback task) {
		tasks.remove(task);
		onStart();
	}

	@Override
	public void dismissDialogs() {
		parent.dismissDialogs();
	}
}
