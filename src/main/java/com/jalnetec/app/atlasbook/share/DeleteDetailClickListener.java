/*
 * Deletes the message shown on the detail screen. The message at currentIndex is fetched first and
 * the activity is finished. Then engine command 10010 is dispatched with the box type and that
 * message.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;

class DeleteDetailClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final MsgDetailActivity activity;

	DeleteDetailClickListener(MsgDetailActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SharedPlaceMessage message = (SharedPlaceMessage) activity.messages
				.get(activity.currentIndex);
		activity.finish();
		// The arguments are the box type as an Integer followed by the message.
		// ClearSentboxCallback receives the result.
		UiEngine.getInstance().dispatch(
				10010,
				new Object[] { Integer.valueOf(activity.boxType),
						message }, new ClearSentboxCallback(this));
	}
}
