/*
 * Click handler for a ShowNotEnoughSpaceDialog. It does not dismiss the dialog itself; it calls
 * startTask on the host with the dialog's owning task, whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ProceedOnClickListener implements android.content.DialogInterface.OnClickListener
{
	final ShowNotEnoughSpaceDialog owner;

	ProceedOnClickListener(ShowNotEnoughSpaceDialog owner)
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
		owner.state.getContext().startTask(owner.state);
	}
}
