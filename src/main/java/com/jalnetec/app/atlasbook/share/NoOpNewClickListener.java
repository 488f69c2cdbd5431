/*
 * Click listener for the new-message screen whose click performs no action. The stored activity
 * reference is never read.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class NoOpNewClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgNewActivity activity;

	NoOpNewClickListener(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
