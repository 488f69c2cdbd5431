/*
 * Startup task that shows the server messages from a ServerMessageDownloadTask one at a time.
 * onStart reads the info and the exception; an exception hands control straight back to the host.
 * Otherwise handleMessage picks the message at messageIndex, and showNextMessage posts a
 * ShowMessageRunnable to the UI thread. showMessage increments the index and builds a
 * ServerMessageDialog whose end callback calls handleMessage again, and once the index passes the
 * last message the result is committed and startTask is called. pause dismisses a showing dialog
 * and steps the index back, so the next handleMessage picks that message again.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

public class MessageTask extends BaseNetworkTask
{
	private ServerMessage				message;

	ServerMessageInformation			messageInfo;

	private ServerMessageDownloadTask	resultSource;

	private NBException					error;

	/**
	 * Number of messages already shown; it starts at 0 and also serves as the index of the next
	 * message to handle.
	 */
	private int							messageIndex;

	AlertDialog							dialog;

	private ServerMessageDialog			messageDialog;

	public MessageTask(TaskHost host, ServerMessageDownloadTask result)
	{
		super(new PassCondition(), host);
		resultSource = result;
	}

	private TaskCallback3 createCallback()
	{
		return new MessageEndCallback(this);
	}

	final void showMessage()
	{
		Logger.debug(this, "[onIdle]");
		Activity activity = getContext().getActivity();

		if (activity == null)
		{
			Logger.error(this, "[onIdle]activity is null!");
			return;
		}
		else
		{
			// Incremented before the dialog is built, so the end callback's handleMessage moves on
			// to the following message.
			messageIndex++;
			messageDialog = new ServerMessageDialog(activity, this, message, createCallback());
			messageDialog.parseServerMessage();
		}
	}

	@Override
	public void onStart()
	{
		Logger.debug(this, "[execute]");
		messageInfo = resultSource.getMessageInfo();
		error = resultSource.getException();
		// An exception skips all messages and does not commit the result.
		if (error != null)
		{
			getContext().startTask(this);
			return;
		}
		handleMessage(messageInfo);
	}

	@Override
	public void onError(int result, NBException nbe)
	{
		// Nothing to do here
	}

	@Override
	void postError(final Activity activity, final NBException error)
	{
		Logger.debug(this, "[showErrorDialog]");
		Handler handler = new Handler(activity.getMainLooper());
		handler.post(new ConfirmFailureRunnable(this, activity, error));
	}

	public void handleMessage(ServerMessageInformation smi)
	{
		Logger.debug(this, "[handleMessage]smi:" + smi);
		// Null or empty info ends the task without committing the result.
		if (smi == null || smi.size() <= 0)
		{
			getContext().startTask(this);
			return;
		}
		else if (messageIndex >= smi.size())
		{
			Logger.debug(this, "[handleMessage]smi.size():" + smi.size());
			resultSource.commitResult();
			getContext().startTask(this);
			return;
		}
		else
		{
			message = smi.getMessage(messageIndex);
			Logger.debug(this, "[handleMessage]msg.getType:" + message.getType());
			showNextMessage();
		}
	}

	@Override
	public void onError()
	{
		Logger.debug(this, "[cancel]Cancel Task:" + this.getClass().getSimpleName());
	}

	public void showNextMessage()
	{
		Activity activity = getContext().getActivity();
		if (activity == null)
		{
			Logger.error(this, "[showMessage]activity is null!");
			return;
		}
		else if (message != null)
		{
			activity.runOnUiThread(new ShowMessageRunnable(this));
			return;
		}
	}

	public void pause()
	{
		Logger.debug(this, "[pause]");
		if (messageDialog != null)
		{
			// Stores the ServerMessageDialog's dialog in the package-visible dialog field.
			dialog = messageDialog.getDialog();
			if (dialog != null && dialog.isShowing())
			{
				// Undoes the increment from showMessage, but only for a dialog that was still
				// showing.
				messageIndex--;
				dialog.dismiss();
			}
		}
	}
}
