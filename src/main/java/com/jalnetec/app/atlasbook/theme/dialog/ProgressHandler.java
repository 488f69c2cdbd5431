/*
 * Handler that, on any message, writes the dialog's current bar progress followed by a percent
 * sign into its number text, e.g. 40 becomes "40%".
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final ProgressDialog2 progressDialog;

	ProgressHandler(ProgressDialog2 progressDialog){
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int progress = progressDialog.progressBar.getProgress();
		progressDialog.progressNumber.setText(progress +"%");
		
	}
	
}
