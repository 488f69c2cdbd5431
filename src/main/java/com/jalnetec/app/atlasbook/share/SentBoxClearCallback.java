/*
 * Forwards a completed task's values to the owner's activity through sendCountMessage and logs an
 * error status. Every other status, including cancellation and timeout, is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.DebugLog;

class SentBoxClearCallback
	implements StatusCallback
{
	final MsgBoxClearListener owner;

	SentBoxClearCallback(MsgBoxClearListener msgboxclearlistener)
	{

		owner = msgboxclearlistener;
	}

	@Override
	public void handleStatus(int taskId, int status, Object values[])
	{
		switch (status)
		{
		case StatusCallback.STATUS_COMPLETE:
			owner.activity.sendCountMessage(values);
			break;

		case StatusCallback.STATUS_ERROR:
			DebugLog.error(this, "clear_sentbox_error");
			break;
		}
	}
}
