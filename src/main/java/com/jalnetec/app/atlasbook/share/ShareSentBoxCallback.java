/*
 * Passes a completed task's values to the share activity's handleClearResult and logs errors,
 * ignoring other statuses. It is the callback that SendShareClickListener supplies with command
 * 10004.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.DebugLog;

class ShareSentBoxCallback
	implements StatusCallback
{
	final SendShareClickListener owner;

	ShareSentBoxCallback(SendShareClickListener owner)
	{

		this.owner = owner;
	}

	@Override
	public void handleStatus(int taskId, int status, Object values[])
	{
		switch (status)
		{
		case StatusCallback.STATUS_COMPLETE:
			owner.activity.handleClearResult(values);
			break;

		case StatusCallback.STATUS_ERROR:
			DebugLog.error(this, "clear_sentbox_error");
			break;
		}
	}
}
