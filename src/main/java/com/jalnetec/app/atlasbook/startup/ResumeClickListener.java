/*
 * Click handler that dismisses the dialog. It then either removes the owner's task from its host
 * when exitOnDecline is set, or sends message 1000 to the owner's handler after 50 ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {
	ResumeClickListener(DialogRunnable owner) {
		this.owner = owner;
	}

	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
		if(owner.owner.exitOnDecline){
			owner.owner.task.getContext().removeTask(owner.owner.task);
		} else {
			owner.owner.handler.sendEmptyMessageDelayed(1000, 50);
		}
	}
	
	final DialogRunnable owner;
}
