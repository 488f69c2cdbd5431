/*
 * A status callback for ServerMessageDialog's request. Errors and timeouts post the NBException
 * from data[0] through the task, if there is one, and close the dialog. A result sets share
 * traffic to "1" and closes the dialog. It then sends message 3000 to the handler when
 * confirmation is required, or otherwise hands the task back to the host.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.nb.NBException;

class TaskResultListener implements StatusCallback {
	final ServerMessageDialog owner;
	
	TaskResultListener(ServerMessageDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleStatus(int taskId, int currentStatus, Object[] data) {
        switch (currentStatus) {
            case StatusCallback.STATUS_ERROR:
            case StatusCallback.STATUS_TIMEOUT:
                if (owner.task != null) {
                    owner.task.postError(owner.activity, (NBException) data[0]);
                }
                owner.dismissDialog();
                break;
            case StatusCallback.STATUS_RESULT:
                AppSettings.getInstance(owner.activity).setShareTraffic("1");
                owner.dismissDialog();

                if(owner.confirmationRequired) {
                    owner.handler.sendEmptyMessage(3000);
                } else {
                    if (owner.task != null) {
                        owner.task.getContext().startTask(owner.task);
                    }

                }

                // This check runs after either branch, so when exitOnDecline is set the task is
                // removed from the host even if it was just started.
                if (owner.exitOnDecline && owner.task != null) {
                    owner.task.getContext().removeTask(owner.task);
                }
                break;
            default:
                break;
        }
    }
}
