/*
 * Handles status reports for a place-message request and mirrors them into handler messages on the
 * activity. Cancel posts 1, and error or timeout posts 2 without storing or reporting any
 * exception. Completion only clears sendInProgress. A result resets sync state and unread counts,
 * clears the SMS notification and branches on the place count in values[1].
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class PlaceMsgViewNowCallback
	implements StatusCallback
{
	final ShareMessageHandler owner;

	PlaceMsgViewNowCallback(ShareMessageHandler shareMessageHandler)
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

		case StatusCallback.STATUS_COMPLETE:
			owner.activity.sendInProgress = false;
			// fall through

		default:
			return;

		// Returning here instead of breaking has the same effect as the timeout case below.
		case StatusCallback.STATUS_ERROR:
			owner.activity.handler.sendEmptyMessage(2);
			owner.activity.sendInProgress = false;
			return;

		case StatusCallback.STATUS_TIMEOUT:
			owner.activity.handler.sendEmptyMessage(2);
			owner.activity.sendInProgress = false;
			break;

		case StatusCallback.STATUS_RESULT:
			AppSettings.getInstance(owner.activity.context).setSyncState(false);
			AppSettings.getInstance(owner.activity.context)
					.setUnreadSmsCounts(0, 0);
			UiEngine.initialize(owner.activity.getApplicationContext())
					.getNotificationController()
					.clearSms(owner.activity.getApplicationContext());
			if (values != null && values.length > 1 && values[1] != null)
			{
				Integer integer = (Integer) values[1];
				DebugLog.debug(this, (new StringBuilder())
						.append("place msg on server places count=")
						.append(integer).toString());
				if (integer.intValue() <= 100)
				{
					owner.activity.handler.sendEmptyMessage(0);
					// If the view_now_click extra is set, engine command 10009 is dispatched with
					// two zero Integers and the inbox list does not open. The extra defaults to
					// false.
					if (owner.activity.getIntent().getBooleanExtra(
							"view_now_click", false))
						UiEngine.getInstance().dispatch(10009,
								new Object[] { Integer.valueOf(0),
										Integer.valueOf(0) }, null);
					else
					{
						Intent intent = new Intent(owner.activity.context,
								com.jalnetec.app.atlasbook.share.MsgBoxActivity.class);
						intent.putExtra(
								"box_title",
								owner.activity.context.getResources()
										.getString(R.string.IDS_INBOX));
						intent.putExtra("type", 0);
						owner.activity.startActivity(intent);
					}
				} else
				{
					// The excess over 100 is kept: 250 places give a placesCount of 150, and
					// message 4 is posted.
					owner.activity.placesCount = integer.intValue() - 100;
					owner.activity.handler.sendEmptyMessage(4);
				}
			}
			owner.activity.sendInProgress = false;
			break;
		}
	}
}
