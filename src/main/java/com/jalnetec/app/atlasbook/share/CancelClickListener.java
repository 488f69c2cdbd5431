/*
 * Click listener for the message box screen whose click does nothing. It keeps the activity
 * reference but never reads it.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class CancelClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final MsgBoxActivity activity;

	CancelClickListener(MsgBoxActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
