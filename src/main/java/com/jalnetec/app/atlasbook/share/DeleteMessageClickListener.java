/*
 * Dispatches engine command 10010 with the box type and the message selected in the list, and
 * MsgBoxDataCallback receives the outcome. This is the same argument layout as the detail screen's
 * delete.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DeleteMessageClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final MsgBoxActivity activity;

	DeleteMessageClickListener(MsgBoxActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UiEngine.getInstance().dispatch(
				10010,
				new Object[] { Integer.valueOf(activity.boxType),
						activity.selectedMessage },
				new MsgBoxDataCallback(this));
	}
}
