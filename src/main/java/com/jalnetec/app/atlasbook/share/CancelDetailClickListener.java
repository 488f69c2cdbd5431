package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog simply closes.
 */
class CancelDetailClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final MsgDetailActivity activity;

	CancelDetailClickListener(MsgDetailActivity msgdetailactivity)
	{

		activity = msgdetailactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
