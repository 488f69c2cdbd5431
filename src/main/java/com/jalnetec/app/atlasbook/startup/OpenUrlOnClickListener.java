/*
 * Click handler for an HtmlDialogRunnable's dialog. If the owner's url can be opened, it shows the
 * shutdown dialog when an atlas session is active or removes the owner's task otherwise, then
 * launches an ACTION_VIEW intent for the url and clears the field. If the url cannot be opened, it
 * posts action 5 and sends message 2000 after 100 ms when confirmation is required, or sends
 * message 1000 after 50 ms.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;

class OpenUrlOnClickListener implements android.content.DialogInterface.OnClickListener
{
	final HtmlDialogRunnable owner;

	OpenUrlOnClickListener(HtmlDialogRunnable owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (owner.owner.canOpenUrl(owner.owner.url))
		{
			UiEngine r = UiEngine.getInstance();
			if (com.jalnetec.app.atlasbook.feature.AtlasSessionState.isActive())
			{
				AppNavigator.showShutdownDialog(owner.owner.activity, false);
			}
			else
			{
				owner.owner.task.getContext().removeTask(owner.owner.task);
			}
			// The url is parsed and launched after the task has been removed or the shutdown
			// dialog shown, and it is cleared only after startActivity returns.
			Uri uri = Uri.parse(owner.owner.url);
			Intent it = new Intent(android.content.Intent.ACTION_VIEW, uri);
			owner.owner.activity.startActivity(it);
			owner.owner.url = "";
		}
		else if (owner.owner.confirmationRequired)
		{
			owner.owner.postAction(5);
			owner.owner.handler.sendEmptyMessageDelayed(2000, 100L);
		}
		else
		{
			owner.owner.handler.sendEmptyMessageDelayed(1000, 50L);
		}
	}
}
