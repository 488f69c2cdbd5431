/*
 * Dispatches engine command 10004 with no arguments. ShareSentBoxCallback passes a completed
 * result back to the share activity's handleClearResult.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class SendShareClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgShareActivity activity;

	SendShareClickListener(PlaceMsgShareActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UiEngine.initialize(activity).dispatch(10004, null,
				new ShareSentBoxCallback(this));
	}
}
