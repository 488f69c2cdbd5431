/*
 * Logs that the result dialog went away, then applies the same rule as the result click. It
 * finishes the screen after a sent message and otherwise removes dialog 1.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class ResultDialogDismissRunnable
	implements Runnable
{
	final PlaceMsgNewActivity activity;

	ResultDialogDismissRunnable(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void run()
	{
		DebugLog.info(this,
				"[PlaceMsgNewActivity][onCreateDialog]result dialog was dismissed");
		if (activity.errorResId == R.string.IDS_MESSAGE_SENT)
			activity.finish();
		else
			activity.removeDialog(1);
	}
}
