package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

/**
 * After a successful send the screen closes; any other result just removes dialog 1.
 */
class ResultDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgNewActivity activity;

	ResultDialogClickListener(PlaceMsgNewActivity placemsgnewactivity)
	{

		activity = placemsgnewactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (activity.errorResId == R.string.IDS_MESSAGE_SENT)
			activity.finish();
		else
			activity.removeDialog(1);
	}
}
