/*
 * Callback interface for a task being started, completed and cancelled.
 */
package com.jalnetec.app.atlasbook.startup;

public interface TaskCallback2
{
	void onComplete();

	void onCancel();

	void onStarted();
}
