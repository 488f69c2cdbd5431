/*
 * Runnable that reports a stored NBException through Utilities.reportError. It uses the activity
 * reached through the ProfileSaveCallback's owner as the context.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;

class ShowErrorRunnable implements Runnable
{
	final ProfileSaveCallback owner;

	final NBException error;

	ShowErrorRunnable(ProfileSaveCallback statuscallback, NBException e)
	{
		super();
		owner = statuscallback;
		error = e;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		Utilities.reportError((Context) owner.owner.activity, error);
	}
}
