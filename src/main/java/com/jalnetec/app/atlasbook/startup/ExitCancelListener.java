/*
 * Cancel handler for a DialogRunnable's dialog; what happens next depends on the owner's
 * exitOnDecline and confirmationRequired flags.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ExitCancelListener implements
		DialogInterface.OnCancelListener {
	ExitCancelListener(DialogRunnable owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		// When exitOnDecline is set, a confirmation flow posts action 5 and sends message 4000
		// after 100 ms; otherwise the task, if there is one, is removed from its host.
		if(owner.owner.exitOnDecline){
			if (owner.owner.confirmationRequired) {
				owner.owner.postAction(5);
				owner.owner.handler.sendEmptyMessageDelayed(4000, 100);
			} else if(owner.owner.task != null){
				owner.owner.task.getContext().removeTask(owner.owner.task);
			}
			
		} else {
			if (owner.owner.confirmationRequired) {
				owner.owner.postAction(5);
				owner.owner.handler.sendEmptyMessageDelayed(3000, 100);
			} else {
				// This is the same 50 ms message 1000 that ResumeClickListener sends.
				owner.owner.handler.sendEmptyMessageDelayed(1000, 50);
			}
		}
	}
	
	final DialogRunnable owner;
}
