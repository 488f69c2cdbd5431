/*
 * Startup task that acts on what ServerMessageDownloadTask fetched. A stored error is reported
 * through postError when showDialog is set. A message from getMessageType3 that exits on decline
 * opens a ServerMessageDialog. Otherwise the task hands itself back to the host.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

public class ServerMessageTask2 extends BaseNetworkTask {

	private ServerMessageDownloadTask downloadTask;

	private NBException error;

	private boolean showDialog;

	private ServerMessage serverMessage;

	ServerMessageTask2(TaskHost taskHost, ServerMessageDownloadTask downloadTask, boolean showError) {
		super(new AlwaysTrueCondition4(), taskHost);
		this.downloadTask = downloadTask;
		this.showDialog = showError;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(int index, NBException error) {

	}

	@Override
	public void onStart() {
		Logger.debug(this, "[execute]");
		if (!isConditionMet()) {
			getContext().startTask(this);
		} else {
			Logger.debug(this, "[execute]getCondition");
			error = downloadTask.getException();
			serverMessage = downloadTask.getMessageType3();
			// An error takes precedence over a message; in the dialog branch the task is not
			// passed on here, because the dialog's outcome later calls onDone or postError.
			if ((error != null) && showDialog) {
				postError(getContext().getActivity(), error);
			} else if ((serverMessage != null) && serverMessage.isExitOnDecine()) {
				ServerMessageDialog mMessage = new ServerMessageDialog(getContext().getActivity(), this,
						serverMessage);
				mMessage.parseServerMessage();
			} else {
				getContext().startTask(this);
			}
		}
	}
}
