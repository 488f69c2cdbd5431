/*
 * Sends the user's accept or decline choice to the server message on a worker thread, started by
 * runConfirmAsync. For an accepted type-1 message it stores the message ID as the EULA version,
 * then posts the outcome back through the dialog's handler.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

class ConfirmResultRunnable implements Runnable {

	final ServerMessageDialog dialog;
	final boolean accepted;
	final int resultCode;

	ConfirmResultRunnable(ServerMessageDialog dialog, boolean optional, int code) {
		this.dialog = dialog;
		this.accepted = optional;
		this.resultCode = code;
	}

	@Override
	public void run() {
		String response = "";
		boolean result;

		response = accepted ? "accept" : "decline";
		result = dialog.serverMessage.confirm(response);
		if (!result) {
			Logger.debug(this, "onConfirmMessage= " + result);

			dialog.postResult(false, resultCode);
			return;
		}
		if (accepted) {
			// message type 1 is the EULA
			if (dialog.serverMessage.getType() == 1) {
				AppSettings.getInstance(UiEngine.getInstance().getContext()).setEulaVersion(
						dialog.serverMessage.getID());
			}
		} else {
		}
		// The flag passed on is whether confirm succeeded, not the user's choice; the result code
		// tells DialogActionRunnable which button was pressed.
		dialog.postResult(true, resultCode);

	}
}
