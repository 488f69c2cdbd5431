/*
 * Every message, whatever its what value, makes the activity show dialog 1. An exception while
 * showing is logged and swallowed, so the base handler still runs afterward.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.util.DebugLog;

class PlaceMsgNewHandler extends Handler
{
	final PlaceMsgNewActivity activity;

	PlaceMsgNewHandler(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		try
		{
			activity.showDialogSafely(1);
		} catch (Exception exception)
		{
			DebugLog.error(this, "show dialog error", exception);
		}
		super.handleMessage(message);
	}
}
