/*
 * Status callback for a request started from a FilesetDownloadClickListener. It reaches the shared
 * dialog state through owner.host.owner and dismisses that dialog before acting on any status
 * except start.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.nb.NBException;

class ServerMessageCallback implements StatusCallback {
	ServerMessageCallback(FilesetDownloadClickListener owner) {
		this.owner = owner;
	}
	
	public void handleStatus(int requestCode, int status, Object data[])
	{
		switch (status)
		{
		case StatusCallback.STATUS_ERROR:
			owner.host.owner.dismissDialog();
			if (owner.host.owner.task != null)
				owner.host.owner.task.postError(owner.host.owner.activity, (NBException) data[0]);
			break;

		case StatusCallback.STATUS_RESULT:
			// On a result, traffic sharing is marked accepted and its value set to "0" before the
			// flow goes on.
			AppSettings.getInstance(owner.host.owner.activity).setShareTrafficAccepted(true);
			AppSettings.getInstance(owner.host.owner.activity).setShareTraffic("0");
			owner.host.owner.dismissDialog();
			// A confirmation flow sends message 2000 right away instead of finishing; this is the
			// code RetryClickListener2 sends after a delay. Otherwise the callback is told the
			// work is done.
			if (owner.host.owner.confirmationRequired)
			{
				owner.host.owner.handler.sendEmptyMessage(2000);
				break;
			}
			owner.host.owner.callback.onDone();
			break;

		case StatusCallback.STATUS_TIMEOUT:
			owner.host.owner.dismissDialog();
			if (owner.host.owner.task != null)
				owner.host.owner.task.postError(owner.host.owner.activity, new NBException(NBException.NE_REQUEST_TIMEDOUT));
			break;

		case StatusCallback.STATUS_START:
		default:
			break;
		}
	}

	final FilesetDownloadClickListener owner;
}
