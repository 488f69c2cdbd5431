/*
 * Shows dialogs while catching WindowManager.BadTokenException, which Android throws when the
 * window token is no longer valid; the message is logged instead of crashing.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Dialog;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.log.Logger;

class SafeDialogs
{
	public static void show(Dialog d)
	{
		try
		{
			d.show();
		}
		catch (WindowManager.BadTokenException be)
		{
			Logger.error("SafeShowDialog", be.getLocalizedMessage());
		}
	}
	
	/**
	 * A ProgressDialog3 is shown through its AlertDialog form, so it gets the same guard.
	 */
	public static void show(ProgressDialog3 d)
	{
		SafeDialogs.show(d.asAlertDialog());
	}
}
