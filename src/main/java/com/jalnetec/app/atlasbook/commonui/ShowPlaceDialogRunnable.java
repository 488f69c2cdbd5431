/*
 * Runnable that shows the chooser activity's dialog with id 3927450, so the call can be posted to
 * the UI thread.
 */
package com.jalnetec.app.atlasbook.commonui;

class ShowPlaceDialogRunnable implements Runnable
{
	final LocWizardChooseListActivity activity;

	ShowPlaceDialogRunnable(LocWizardChooseListActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.showDialog(3927450);
	}
}
