/*
 * Its run method only forwards to the activity's handler. The actual work therefore happens on the
 * thread that handler's looper is bound to.
 */
package com.jalnetec.app.atlasbook.share;

/**
 * Posts message 3927450 to the activity's handler.
 */
class FacebookUpdateRunnable
	implements Runnable
{
	final FacebookUpdateActivity activity;

	FacebookUpdateRunnable(FacebookUpdateActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.handler.sendEmptyMessage(3927450);
	}
}
