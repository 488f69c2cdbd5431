/*
 * Passes a completed task's values to the share activity's handleClearResult and logs an error
 * status. Any other status, such as cancellation or timeout, is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.DebugLog;

class ShareInboxClearCallback
	implements StatusCallback
{
	final PlaceMsgShareSendListener owner;

	ShareInboxClearCallback(PlaceMsgShareSendListener owner)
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
			DebugLog.error(this, "clear_inbox_error");
			break;
		}
	}
}
