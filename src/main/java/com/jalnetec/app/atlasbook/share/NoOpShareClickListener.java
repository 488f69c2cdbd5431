package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog simply closes.
 */
class NoOpShareClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgShareActivity activity;

	NoOpShareClickListener(PlaceMsgShareActivity placemsgshareactivity)
	{

		activity = placemsgshareactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
