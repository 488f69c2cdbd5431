/*
 * Shows an indeterminate progress dialog with the message from the content_text extra. It does not
 * override setMessage or updateProgress, so the BaseDialogActivity versions apply, and those do
 * nothing.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;

public class ProgressDialogActivity extends BaseDialogActivity {

	private final int progressDialogId = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogLauncher.setDialogActivity(this);
		UiEngine.initialize(this);
		showDialog(progressDialogId);
	}

	protected Dialog onCreateDialog(int id) {
		if (id == progressDialogId) {
			// Passes null as the second argument and uses indeterminate mode, so no progress value
			// is ever set.
			ProgressDialog3 progressDialog = DialogFactory.createProgressDialog(this, null);

			progressDialog.setMessage(getIntent().getStringExtra("content_text"));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));

			return progressDialog.asAlertDialog();
		} else {
			return super.onCreateDialog(id);
		}
	}
}
