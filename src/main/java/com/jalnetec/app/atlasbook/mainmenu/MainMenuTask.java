/*
 * Queue task at the lowest priority, 0, that syncs favorites and recents and then checks the QA
 * dialog, but only while the activity is resumed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.UiUtilities;

public class MainMenuTask extends
		com.jalnetec.app.atlasbook.mainmenu.MenuStateBase {
	public MainMenuTask() {
		setPriority(0);
	}

	@Override
	protected void prepare(TaskQueue queue) {
		// Status 3 is STATUS_PREPARED, so the processQueue call that follows can execute this task
		// at once if it is the current one.
		setStatus(3);
		queue.processQueue();
	}

	@Override
	protected void execute(TaskQueue queue) {
		MainViewActivity mainMenu = this.getContext();
		// When the context is gone or the activity is not resumed, the task ends as
		// STATUS_COMPLETE (5) without syncing.
		if ((null == this.getContext())
				|| (mainMenu != null && !mainMenu.getResumed())) {
			this.setStatus(5);
			return;
		}
		UiUtilities.syncFavoritesAndRecents(mainMenu);
		// clear(true) also cancels the queue's current task, which is this one when execute is
		// reached through processQueue.
		queue.clear(true);
		mainMenu.checkQADialog();

	}

}
