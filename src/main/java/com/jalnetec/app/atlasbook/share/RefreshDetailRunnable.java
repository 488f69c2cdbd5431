/*
 * When run, asks the detail activity to show dialog 3927450 through showDialogSafely.
 */
package com.jalnetec.app.atlasbook.share;

class RefreshDetailRunnable
	implements Runnable
{
	final MsgDetailActivity activity;

	RefreshDetailRunnable(MsgDetailActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.showDialogSafely(3927450);
	}
}
