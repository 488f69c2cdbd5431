/*
 * On a back-key press in the progress dialog, this changes the dialog text to a canceling notice.
 * It issues one of two engine commands, depending on whether a send is running, and then removes
 * dialog 0.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class CancelRequestKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final PlaceMsgNewActivity activity;

	CancelRequestKeyListener(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning false lets the dialog handle the back key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// The text is two string resources joined, so the ellipsis string follows the
			// canceling text.
			activity.progressDialog
					.setMessage((new StringBuilder())
							.append(activity.getString(R.string.IDS_CANCELING_REQUEST))
							.append(activity.getString(R.string.IDS_ELLIPSIS)).toString());
			// The sendInProgress flag picks the dispatch. Only the send path passes the activity's
			// send callback, so the other command gets no status reports.
			if (activity.sendInProgress)
				UiEngine.getInstance().dispatch(8037, null, activity.sendCallback);
			else
				UiEngine.getInstance().dispatch(10013, null, null);
			activity.removeDialog(0);
		}
		return false;
	}
}
