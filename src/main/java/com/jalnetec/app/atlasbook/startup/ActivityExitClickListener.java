/*
 * Dialog button handler that dismisses the dialog, hands the owning update task back to its host
 * through startTask, and then restarts the app from the given activity.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class ActivityExitClickListener implements
		DialogInterface.OnClickListener {
	ActivityExitClickListener(UpdateAvailableTask owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.getContext().startTask(owner);
		AppNavigator.restartApp(activity);
	}
	
	final UpdateAvailableTask owner;
	final Activity activity;

}
