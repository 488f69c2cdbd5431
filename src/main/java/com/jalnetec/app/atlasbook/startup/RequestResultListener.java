/*
 * A status callback for the privacy setting request that decides when PrivacySettingTask resumes.
 * Error and timeout store an NBException on the task before handing it back to the host. A result
 * hands the task back without setting an error. Cancellation is only logged, and start, progress
 * and complete are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

class RequestResultListener implements StatusCallback {
	final PrivacySettingTask owner;
	
	RequestResultListener(PrivacySettingTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleStatus(int requestId, int currentStatus, Object[] data) {

        switch (currentStatus) {
            case StatusCallback.STATUS_CANCELLED:
                DebugLog.debug(owner, "Request Cancelled");
                break;
            case StatusCallback.STATUS_COMPLETE:
            case StatusCallback.STATUS_PROGRESS:
            case StatusCallback.STATUS_START:
                // nothing to do for these states
                break;
            case StatusCallback.STATUS_ERROR:
                // An error status is expected to carry an ErrorResult in data[0]; any other type
                // there raises a ClassCastException.
                owner.error = ((ErrorResult) data[0]).getException();
                owner.getContext().startTask(owner);
                break;
            case StatusCallback.STATUS_TIMEOUT:
                owner.error = new NBException(NBException.NE_REQUEST_TIMEDOUT);
            owner.getContext().startTask(owner);
            break;
            case StatusCallback.STATUS_RESULT:
                owner.getContext().startTask(owner);
                break;

            default:
                DebugLog.error(this, "Undefined switch case.");
                break;
        }

    }
}
