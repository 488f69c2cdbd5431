/*
 * Click listener whose only effect is to dismiss the dialog it belongs to. The held share activity
 * is never read.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final PlaceMsgShareActivity activity;

	DismissDialogClickListener(PlaceMsgShareActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
