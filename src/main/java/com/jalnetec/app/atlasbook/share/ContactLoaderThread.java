/*
 * Queries contacts off the UI thread, then hands the cursor to a ContactAutoCompleteTask that runs
 * on the activity's UI thread.
 */
package com.jalnetec.app.atlasbook.share;

import android.database.Cursor;

import com.jalnetec.app.util.Utilities;

class ContactLoaderThread extends Thread
{
	final PlaceMsgNewActivity activity;

	ContactLoaderThread(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void run()
	{
		Cursor cursor = Utilities.queryContacts(activity);
		activity.runOnUiThread(new ContactAutoCompleteTask(this, cursor));
	}
}
