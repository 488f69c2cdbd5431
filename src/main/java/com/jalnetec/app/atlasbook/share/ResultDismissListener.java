/*
 * When its dialog is dismissed, the owning handler's activity shows dialog 5 through
 * showDialogSafely, chaining one dialog to the next.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class ResultDismissListener
	implements android.content.DialogInterface.OnDismissListener
{
	final ShareMessageHandler owner;

	ResultDismissListener(ShareMessageHandler shareMessageHandler)
	{

		owner = shareMessageHandler;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.activity.showDialogSafely(5);
	}
}
