package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

/**
 *  Cancel button listener. Cancel the dialog if clicked. Usually be used like
 * below :
 * 	setButton( DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.IDS_CANCEL),  new CancelClickListener(this)); 
 * */
class CancelClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Kept but not used; onClick cancels whichever dialog sent the click.
	 */
	final ProgressDialog2 dialog;
	
	CancelClickListener(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterfance, int which) {
		// Cancelling fires the cancel listener and then dismisses the dialog.
		dialogInterfance.cancel();
	}

}
