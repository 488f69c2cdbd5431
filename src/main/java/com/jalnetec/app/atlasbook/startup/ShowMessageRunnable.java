/*
 * Runnable that MessageTask.showNextMessage posts with runOnUiThread; it calls showMessage, so the
 * message dialog is built on the UI thread.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class ShowMessageRunnable implements Runnable
{
	final MessageTask owner;

	ShowMessageRunnable(MessageTask owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		Logger.debug(owner, "[showMessage]showMessageDialog");
		owner.showMessage();
	}
}
