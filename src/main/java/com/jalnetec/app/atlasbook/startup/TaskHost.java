/*
 * The tasks shown pass themselves to startTask when they are done, and the GPS prompt's No or
 * cancel passes its task to removeTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

/**
 * The container of sequential tasks.
 */
public interface TaskHost {
	
	public Activity getActivity ();

    public void clearTasks();

    public void addTask(TaskCallback task);

    public void removeTask(TaskCallback task);

    public void startTask(TaskCallback task);
    
    public void dismissDialogs ();
}
