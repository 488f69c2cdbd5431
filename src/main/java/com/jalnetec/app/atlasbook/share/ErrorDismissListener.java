/*
 * When its dialog is dismissed, the owning handler's activity is asked to show dialog 3 through
 * showDialogSafely, so one dialog leads to the next.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class ErrorDismissListener
	implements android.content.DialogInterface.OnDismissListener
{
	final ShareMessageHandler owner;

	ErrorDismissListener(ShareMessageHandler shareMessageHandler)
	{

		owner = shareMessageHandler;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.activity.showDialogSafely(3);
	}
}
