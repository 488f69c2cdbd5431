/*
 * When the dialog is dismissed, posts its dismissAction on a Handler bound to the current thread's
 * looper, delayed by dismissDelay unless animations are disabled.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.util.Utilities;

class DialogHolder implements DialogInterface.OnDismissListener{
	final AutoDismissRunnable task;

	DialogHolder(AutoDismissRunnable task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (task.dialog.dismissAction != null) {

			// With animations off the delay stays 0, so the action is posted to run right away.
			int duration = 0;
			if (!Utilities.isAnimationDisabled(task.dialog.owner)) {
				duration = task.dialog.dismissDelay;
			}
			new Handler().postDelayed(new DialogRunnable(this), duration);
		}
	}

}
