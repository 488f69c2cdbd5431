/*
 * Shows a notice dialog telling the user that a confirmation failed, and stores the dialog in the
 * owning MessageTask's dialog field before showing it. A DismissClickListener built around this
 * runnable handles the dialog's button.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.nb.NBException;

class ConfirmFailureRunnable implements Runnable {
	final MessageTask owner;
	final Activity activity;
	final NBException error;
	
	ConfirmFailureRunnable(MessageTask owner, Activity activity, NBException error) {
		this.owner = owner;
		this.activity = activity;
		this.error = error;
	}
	
    public void run() {
        // A null error falls back to a fixed sentence; otherwise ErrorMessages turns the exception
        // into the text that is shown.
        String message = error == null ? "The confirmation could not be sent to the server." : ErrorMessages.getErrorMessage(error);
        NoticeDialog dialog = ThemeManager.getInstance()
        	.createNoticeDialog(activity, new DismissClickListener(this), message);
		
        owner.dialog = dialog;
        SafeDialogs.show(dialog);
    }
}
