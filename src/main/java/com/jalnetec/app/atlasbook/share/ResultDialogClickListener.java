/*
 * If the last result was the message-sent string, a click finishes the new-message screen. For any
 * other result it removes dialog 1 and the screen stays open.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class ResultDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgNewActivity activity;

	ResultDialogClickListener(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (activity.errorResId == R.string.IDS_MESSAGE_SENT)
			activity.finish();
		else
			activity.removeDialog(1);
	}
}
