/*
 * Dismisses the progress dialog of a ProgressDialogTask, doing nothing when it is null or not
 * showing, so it can run more than once.
 */
package com.jalnetec.app.atlasbook.startup;

class DismissProgressDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final ProgressDialogTask holder;

	/**
	 * Constructor.
	 * @param hldr Outer reference.
	 */
	DismissProgressDialog(final ProgressDialogTask hldr) {
		holder = hldr;
	}

	@Override
	public void run() {
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
	}
}
