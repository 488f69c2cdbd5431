/*
 * Shows dialog 3927450 on the box activity by calling showDialog directly rather than
 * showDialogSafely.
 */
package com.jalnetec.app.atlasbook.share;

class ShowDialogRunnable
	implements Runnable
{
	final MsgBoxActivity activity;

	ShowDialogRunnable(MsgBoxActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.showDialog(3927450);
	}
}
