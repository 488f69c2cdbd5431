/*
 * Shows a could-not-process error dialog for a GbbCheckTask that does not close on an outside
 * touch. Its single OK item is handled by RemoveItemClickListener, and SafeDialogs keeps a bad
 * window token from crashing.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ProcessErrorRunnable implements Runnable
{
	final GbbCheckTask owner;

	ProcessErrorRunnable(GbbCheckTask gbbchecktask)
	{
		super();
		owner = gbbchecktask;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		DialogBuilder2 db = DialogFactory.createContextDialog(owner.activity, true)
				.setMessageRes(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST).setCanceledOnTouchOutside(false)
				.setItems(R.string.IDS_OK, new RemoveItemClickListener(this));
		SafeDialogs.show(db.build());
	}
}
