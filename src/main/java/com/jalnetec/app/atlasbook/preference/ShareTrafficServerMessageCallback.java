/*
 * Status callback for the server-message request behind the share-traffic settings. It drives
 * dialogs through the handler: message 1 on start, 2 for errors and 0 for a message to show. It
 * removes dialog 1 when the request ends. On a result it copies the first filtered server
 * message's title, button labels and text into the settings activity before asking for its dialog.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class ShareTrafficServerMessageCallback implements StatusCallback {
	
	final ShareTrafficSetting settings;
	
	ShareTrafficServerMessageCallback(ShareTrafficSetting settings)
	{
		this.settings = settings;
	}
	
	@Override
	public void handleStatus(int id, int status, Object param[]) {
		switch (status) {
		case StatusCallback.STATUS_START:
			Logger.info(this, "server msg STATUS START");
			// Message 1 makes the handler show dialog 1, which the later outcomes remove.
			settings.handler.sendEmptyMessage(1);
			break;
		case StatusCallback.STATUS_ERROR:
			Logger.e(this, "server msg STATUS ERROR");
			settings.removeDialog(1);
			// Unlike the share-traffic callback, the exception comes from an ErrorResult in
			// param[1].
			ErrorResult result = (ErrorResult) param[1];
			settings.dialogMessage = ErrorMessages.getErrorMessage(result.getException());
			Utilities.reportError((Context) settings, result.getException());
			settings.handler.sendEmptyMessage(2);
			break;
		case StatusCallback.STATUS_COMPLETE:
			Logger.info(this, "server msg STATUS COMPLETE");
			settings.removeDialog(1);
			break;
		case StatusCallback.STATUS_TIMEOUT:
			Logger.e(this, "server msg STATUS TIME OUT");
			settings.removeDialog(1);
			// The text shown is always the generic request-timeout message, while the exception
			// reported below is the one carried in param[1].
			settings.dialogMessage = ErrorMessages.getErrorMessage(new NBException(NBException.NE_REQUEST_TIMEDOUT));
			settings.handler.sendEmptyMessage(2);
			
			Utilities.reportError((Context) settings, ((ErrorResult) param[1]).getException());
			break;
		case StatusCallback.STATUS_CANCELLED:
			Logger.info(this, "server msg STATUS CANCEL");
			settings.removeDialog(1);
			// Cancelling removes dialog 1 and finishes the activity.
			settings.finish();
			break;
		case StatusCallback.STATUS_PROGRESS:
			Logger.info(this, "server msg STATUS IN PROGRESS");
			break;
		case StatusCallback.STATUS_RESULT:
			Logger.info(this, "server msg GET RESULT");
			ServerMessageResult mResult = (ServerMessageResult) param[1];
			
			// With no message passing filter 6, nothing is stored and no dialog is requested.
			if (mResult.getMessages().filter(6).size() > 0) {
				// Only messages that pass filter 6 are shown.
				ServerMessage message = mResult.getMessages().filter(6).getMessage(0);
				settings.serverMessage = message;
				settings.title = message.getTitle();
				// An empty accept or decline text falls back to the IDS_ACCEPT or IDS_DECLINE
				// string resource.
				settings.acceptText = message.getAcceptText().equals("") ? settings.getString(R.string.IDS_ACCEPT) : message.getAcceptText();
				settings.declineText = message.getDeclineText().equals("") ? settings.getString(R.string.IDS_DECLINE) : message.getDeclineText();
				StringBuilder builder = new StringBuilder();
				builder.append("");
				// Text blocks are joined in order, each followed by "<br>", and null texts are
				// skipped; for example, "A", null and "B" give "A<br>B<br>".
				for (int i=0; i < message.getFormattedTextBlock().getFormattedTextCount(); i++) {
					if (message.getFormattedTextBlock().getFormattedText(i).getText()
							!= null) {
						builder.append(message.getFormattedTextBlock()
								.getFormattedText(i).getText());
						builder.append("<br>");
					}
				}
				settings.dialogMessage = builder.toString();
				// All fields are set before message 0 is sent, so dialog 0 reads the finished
				// values.
				settings.handler.sendEmptyMessage(0);
			}
			break;
		default:
			break;
		}

	}

}
