/*
 * Handles status callbacks for the server message list request made by ServerMessageDownloadTask.
 * Errors and time-outs store an exception on the download task, and a result stores the message
 * list. In each of these cases the download task is then passed back to its host through
 * startTask, and ServerMessageTask2 later reads the exception from it.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ServerMessageRequestListener implements StatusCallback {

	final ServerMessageDownloadTask downloadTask;

	ServerMessageRequestListener(ServerMessageDownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void handleStatus(int requestId, int status, Object[] data) {
		switch (status) {
			case StatusCallback.STATUS_ERROR:
				Logger.debug(this, "[startServerMessageReuqest]STATUS_ERROR");
				// For errors data[1] holds an ErrorResult; the exception is set before startTask
				// so tasks that run next can read it.
				downloadTask.exception = ((ErrorResult)data[1]).getException();
				downloadTask.getContext().startTask(downloadTask);
				break;
			case StatusCallback.STATUS_TIMEOUT:
				Logger.debug(this, "[startServerMessageReuqest]STATUS_TIME_OUT");
				// A time-out is recorded as an NBException with NE_REQUEST_TIMEDOUT, so it reaches
				// later tasks the same way as other errors.
				downloadTask.exception = new NBException(NBException.NE_REQUEST_TIMEDOUT);
				downloadTask.getContext().startTask(downloadTask);
				break;
			case StatusCallback.STATUS_CANCELLED:
			// Cancellation and progress leave the task where it is.
			case StatusCallback.STATUS_PROGRESS:
				break;
			// Completion does nothing here because the download task is completed when the result
			// arrives.
			case StatusCallback.STATUS_COMPLETE:
				Logger.debug(this, "[startServerMessageReuqest]STATUS_COMPLETE");
				break;
			case StatusCallback.STATUS_RESULT:
				Logger.debug(this, "[startServerMessageReuqest]STATUS_GET_RESULT");
				// data[1] holds a ServerMessageResult whose list is kept on the download task for
				// the tasks that follow.
				ServerMessageResult messages = (ServerMessageResult)data[1];
				downloadTask.messageInfo = messages.getMessages();
				Logger.debug(downloadTask.logTag, "[startServerMessageReuqest]smi.size:"
						+ downloadTask.messageInfo.size());
				// A non-empty list marks the messages as needing a check and filters out seen ones
				// before completing the task. An empty list just completes it.
				if (messages.getMessages().size() > 0) {
					Logger.debug(downloadTask.logTag,
							"[startCheckServerMessageStatus]saveServerMessageNeedCheck(true)");
					AppSettings.getInstance(downloadTask.activity).setServerMessageNeedCheck(true);
					downloadTask.sortMessages(downloadTask.messageInfo);
					downloadTask.getContext().startTask(downloadTask);
					Logger.debug(downloadTask.logTag,
							"[startServerMessageReuqest]getBackgroundTaskControler completeTask by STATUS_GET_RESULT");
				} else {
					downloadTask.getContext().startTask(downloadTask);
					Logger.debug(downloadTask.logTag,
							"[startServerMessageReuqest]getBackgroundTaskControler completeTask by STATUS_GET_RESULT no update");
				}
				break;
			case StatusCallback.STATUS_START:
				Logger.debug(this, "[startServerMessageReuqest]STATUS_START");
				break;
			default:
				// Unknown statuses are only logged.
				Logger.error(this, "Not handled status " + status);
				break;
		}
	}
}
