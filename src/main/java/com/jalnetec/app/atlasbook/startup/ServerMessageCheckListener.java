package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageStatusResult;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ServerMessageCheckListener implements StatusCallback {

	final ServerMessageDownloadTask downloadTask;

	ServerMessageCheckListener(ServerMessageDownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void handleStatus(int requestId, int status, Object[] data) {
		// Errors and time-outs record an exception on the download task and complete it on the
		// host, so later tasks can read the failure. Statuses 0, 2 and start are ignored.
		switch (status) {
			case StatusCallback.STATUS_ERROR:
				downloadTask.exception = ((ErrorResult)data[1]).getException();
				downloadTask.getContext().startTask(downloadTask);
				Logger.debug(downloadTask.logTag,
						"[startCheckServerMessageStatus] BackgroundTaskControler completeTask STATUS_ERROR");
				break;
			case StatusCallback.STATUS_TIMEOUT:
				downloadTask.exception = new NBException(NBException.NE_REQUEST_TIMEDOUT);
				Logger.debug(downloadTask.logTag,
						"[startCheckServerMessageStatus] BackgroundTaskControler completeTask STATUS_TIME_OUT");
				downloadTask.getContext().startTask(downloadTask);
				break;
			case StatusCallback.STATUS_CANCELLED:
			case StatusCallback.STATUS_PROGRESS:
				break;
			case StatusCallback.STATUS_COMPLETE:
				// On completion, a pending message seen earlier leads to a message list request;
				// otherwise the task is completed.
				downloadTask.userCancelled = true;
				if (downloadTask.retrying == true) {
					// the server still had a message pending, so request the messages now
					Logger.debug(this, " ==== startServerMessageReuqest ====");
					downloadTask.requestAllMessages();
				} else
					downloadTask.getContext().startTask(downloadTask);
				break;
			case StatusCallback.STATUS_RESULT:
				ServerMessageStatusResult serverStatus = (ServerMessageStatusResult)data[1];
				// Only the pending flag is set here; the follow-up request waits until the
				// complete status arrives.
				if (serverStatus.getResult().isMessageIsPending()) {
					// server is still processing the message request
					downloadTask.retrying = true;
				} else {
					Logger.debug(
							downloadTask.logTag,
							"[startCheckServerMessageStatus] BackgroundTaskControler completeTask for isServerMsgUpgrade is false");
				}
				break;
			case StatusCallback.STATUS_START:
				break;
			default:
				Logger.error(this, "Not handled status " + status);
				break;
		}
	}
}
