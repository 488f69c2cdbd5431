/*
 * On click, dispatches engine command 10003 with no arguments, and ClearInboxCallback receives the
 * outcome. The engine is obtained through initialize with the share activity.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ShareRequestClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgShareActivity activity;

	ShareRequestClickListener(PlaceMsgShareActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UiEngine.initialize(activity).dispatch(10003, null,
				new ClearInboxCallback(this));
	}
}
