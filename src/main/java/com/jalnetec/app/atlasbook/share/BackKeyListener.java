package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sets the cancelled flag on back key down; returning false leaves normal key handling in place.
 */
class BackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final PlaceMsgShareActivity activity;

	BackKeyListener(PlaceMsgShareActivity placemsgshareactivity)
	{

		activity = placemsgshareactivity;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
	{
		if (i == 4 && keyevent.getAction() == 0)
			activity.cancelled = true;
		return false;
	}
}
