/*
 * Turns status reports from a place-message send into handler messages on the activity.
 * Cancellation posts message 1 and clears sendInProgress. Errors and timeouts record and report
 * any NBException in values[1], then post 2. A result resets sync state, zeroes the unread counts
 * and clears the SMS notification, then branches on the server's place count. Completion only
 * clears the flag, and other statuses change nothing.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class PlaceMsgSendCallback
	implements StatusCallback
{
	final ShareMessageHandler owner;

	PlaceMsgSendCallback(ShareMessageHandler shareMessageHandler)
	{

		owner = shareMessageHandler;
	}

	@Override
	public void handleStatus(int taskId, int status, Object values[])
	{
		switch (status)
		{
		case StatusCallback.STATUS_CANCELLED:
			owner.activity.handler.sendEmptyMessage(1);
			owner.activity.sendInProgress = false;
			return;

		// This clears the flag, then falls into default and returns without posting anything to
		// the handler.
		case StatusCallback.STATUS_COMPLETE:
			owner.activity.sendInProgress = false;
			// fall through

		default:
			return;

		case StatusCallback.STATUS_ERROR:
			// A non-null values[1] is cast to NBException, so it must be that type. When it is
			// absent, message 2 is still posted.
			if (values != null && values.length > 1 && values[1] != null)
			{
				owner.activity.lastException = (NBException) values[1];
				Utilities.reportError(owner.activity.context,
						(NBException) values[1]);
			}
			owner.activity.handler.sendEmptyMessage(2);
			owner.activity.sendInProgress = false;
			break;

		case StatusCallback.STATUS_TIMEOUT:
			if (values != null && values.length > 1 && values[1] != null)
			{
				owner.activity.lastException = (NBException) values[1];
				Utilities.reportError(owner.activity.context,
						(NBException) values[1]);
			}
			owner.activity.handler.sendEmptyMessage(2);
			owner.activity.sendInProgress = false;
			break;

		case StatusCallback.STATUS_RESULT:
			AppSettings.getInstance(owner.activity.context).setSyncState(false);
			AppSettings.getInstance(owner.activity.context)
					.setUnreadSmsCounts(0, 0);
			UiEngine.getInstance().getNotificationController()
					.clearSms(owner.activity.getApplicationContext());
			// When values[1] is missing, no handler message is posted, but sendInProgress is still
			// cleared below.
			if (values != null && values.length > 1 && values[1] != null)
			{
				Integer integer = (Integer) values[1];
				DebugLog.debug(this, (new StringBuilder())
						.append("place msg on server places count=")
						.append(integer).toString());
				// With at most 100 places, message 0 is posted and the inbox list opens with type
				// 0. Example: a count of 130 instead sets placesCount to 30 and posts 4.
				if (integer.intValue() <= 100)
				{
					owner.activity.handler.sendEmptyMessage(0);
					Intent intent = new Intent();
					intent.setClass(owner.activity.context,
							com.jalnetec.app.atlasbook.share.MsgBoxActivity.class);
					intent.putExtra(
							"box_title",
							owner.activity.context.getResources().getString(
									R.string.IDS_INBOX));
					intent.putExtra("type", 0);
					owner.activity.startActivity(intent);
				} else
				{
					owner.activity.placesCount = integer.intValue() - 100;
					owner.activity.handler.sendEmptyMessage(4);
				}
			}
			owner.activity.sendInProgress = false;
			break;
		}
	}
}
