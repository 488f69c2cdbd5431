package com.jalnetec.app.atlasbook.share;

/**
 * Shows dialog 3927450 through showDialogSafely.
 */
class RefreshDetailRunnable
	implements Runnable
{
	final MsgDetailActivity activity;

	RefreshDetailRunnable(MsgDetailActivity msgdetailactivity)
	{

		activity = msgdetailactivity;
	}

	@Override
	public void run()
	{
		activity.showDialogSafely(3927450);
	}
}
