/*
 * Dismisses a ThemedDialog after installing a DialogHolder listener, so the dialog's dismiss
 * action is scheduled once the dismissal completes.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import com.jalnetec.app.util.log.Logger;

class AutoDismissRunnable implements Runnable {
	final ThemedDialog dialog;
	
	AutoDismissRunnable(ThemedDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		Logger.log(this, "[CustomDialog][show]auto dismiss dialog");		
	    dialog.setOnDismissListener(new DialogHolder(this));
	    dialog.dismiss();
	}
	
}
