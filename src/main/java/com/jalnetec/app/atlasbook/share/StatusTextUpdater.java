/*
 * Applies a filter text to the message list's adapter, which must be a MsgBoxAdapter. While the
 * list view or its adapter is still null, it returns without filtering.
 */
package com.jalnetec.app.atlasbook.share;

class StatusTextUpdater
	implements Runnable
{
	final MsgBoxFilterListener outer;
	final CharSequence text;

	StatusTextUpdater(MsgBoxFilterListener filterListener, CharSequence text)
	{

		outer = filterListener;
		this.text = text;
	}

	@Override
	public void run()
	{
		while (outer.activity.listView == null || outer.activity.listView.getAdapter() == null)
			return;
		((MsgBoxAdapter) outer.activity.listView.getAdapter()).filter(text);
	}
}
