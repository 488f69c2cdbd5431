/*
 * Builds a context dialog for MdnCheckTask and shows it through SafeDialogs. The title is the
 * task's errorMessage, the message is the product name string and the single neutral button
 * carries the exit label. Both the button and cancelling go to the Resume listeners built on this
 * runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ExitDialogRunnable implements Runnable {
	ExitDialogRunnable(MdnCheckTask mdncheckTask) {
		owner = mdncheckTask;
	}

	public void run()
	{
		String labels[] = new String[1];
		labels[0] = owner.resources.getString(R.string.IDS_EXIT);
		DialogBuilder2 dialogBuilder = DialogFactory.createContextDialog(owner.activity, true);
		dialogBuilder.setMessage(owner.resources.getString(R.string.IDS_PRODNAME)).setOnCancelListener(
		        new ResumeOnCancelListener(this));

		dialogBuilder.setNeutralButtonText(labels[0], new ResumeOnClickListener(this));
		dialogBuilder.setTitleText(owner.errorMessage);
		SafeDialogs.show(dialogBuilder.build());
	}
	final MdnCheckTask owner;
}
