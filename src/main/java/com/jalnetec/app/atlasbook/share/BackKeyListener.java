/*
 * Sets the share activity's cancelled flag when the back key goes down in its dialog. It returns
 * false so the dialog still handles the key itself.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final PlaceMsgShareActivity activity;

	BackKeyListener(PlaceMsgShareActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			activity.cancelled = true;
		return false;
	}
}
