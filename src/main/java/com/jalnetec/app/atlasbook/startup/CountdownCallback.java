/*
 * Callback that decrements the owning MotdTask's messageIndex on each completion. It shows the
 * message at the new index while the index stays positive and calls doNext once it reaches zero.
 */
package com.jalnetec.app.atlasbook.startup;

class CountdownCallback implements TaskCallback3
{

	final MotdTask owner;

	CountdownCallback(MotdTask task)
	{
		super();
		owner = task;
	}

	@Override
	public void onDone()
	{
		--owner.messageIndex;
		if (owner.messageIndex > 0)
		{
			owner.showMessage(owner.messageIndex);
		}
		else
		{
			owner.doNext();
		}
	}
}
