/*
 * Presents a server message to the user and relays the answer. parseServerMessage copies the
 * message's texts, flags and URL into fields, then posts a dialog runnable, chosen by message
 * type, on a handler bound to the main looper. Answers go out through runConfirmAsync on a worker
 * thread. postResult brings the outcome back to the handler as a DialogActionRunnable, which
 * either calls the callback or reports an error to the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.List;

public class ServerMessageDialog {

	/**
	 * Action ids used by postAction; each selects the runnable posted for one kind of dialog.
	 */
	private final int actionHtml = 1;

	private final int actionDialog = 2;

	private final int actionProbe = 3;

	private final int actionAgreement = 4;

	private final int actionProgress = 5;

	/**
	 * Same value as the message parseServerMessage sends to the handler for an already accepted
	 * EULA.
	 */
	private final int eulaAcceptedMessage = 1000;

	/**
	 * Result codes passed to postResult; DialogActionRunnable switches on these values.
	 */
	public final int codeAccept = 2000;

	public final int codeDecline = 3000;

	public final int codeOpenUrl = 4000;

	String title, centerText, acceptText, declineText, bodyText, url = "";

	boolean exitOnDecline, confirmationRequired, hasCenterText = false;

	ProgressDialog3 dialog;

	AlertDialog progressDialog;

	Activity activity;

	BaseNetworkTask task;

	ServerMessage serverMessage;

	TaskCallback3 callback;

	Handler handler;

	/**
	 * Without an explicit callback, a MessageCallback and a MessageDispatchHandler are used; the
	 * other constructor takes the caller's callback and a DownloadHandler.
	 */
	public ServerMessageDialog(Activity activity, BaseNetworkTask task, ServerMessage serverMessage) {
		this.activity = activity;
		this.task = task;
		this.serverMessage = serverMessage;
		this.callback = new MessageCallback(this);
		this.handler = new MessageDispatchHandler(this, activity.getMainLooper());
	}

	public ServerMessageDialog(Activity activity, BaseNetworkTask task, ServerMessage serverMessage,
							   TaskCallback3 callback) {
		this.activity = activity;
		this.task = task;
		this.serverMessage = serverMessage;
		this.callback = callback;
		this.handler = new DownloadHandler(this, activity.getMainLooper());
	}

	void postAction(int message) {
		// Without an activity nothing is posted, so no dialog is shown.
		if (this.activity == null || (!(this.activity instanceof Activity))) {
			return;
		}

		switch (message) {
			case actionHtml:
				handler.post(new HtmlDialogRunnable(this));
				break;
			case actionDialog:
				handler.post(new DialogRunnable(this));
				break;
			case actionProbe:
				handler.post(new ProbeDialogRunnable(this));
				break;
			case actionAgreement:
				handler.post(new ShowAgreementRunnable(this));
				break;
			case actionProgress:
				handler.post(new ShowProgressDialogRunnable(this));
				break;
			default:
				break;
		}
	}

	boolean canOpenUrl(String newUrl) {
		// Returns true only when at least one activity can handle a VIEW intent for the URL; a
		// string that stringEmpty reports as empty returns false without asking the package
		// manager.
		if (StringUtil.stringEmpty(newUrl) == false) {
			Uri uri = Uri.parse(newUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			PackageManager pm = UiEngine.getInstance().getContext().getPackageManager();
			List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
			if (infos.size() > 0)
				return true;
			else
				return false;
		}
		return false;
	}

	final void cancel() {

		// The progress dialog is posted before request 50001 with "deny" is dispatched;
		// TaskResultListener receives the outcome.
		postAction(actionProgress);
		
		UiEngine.getInstance().dispatch(50001, new Object[]{"deny"}, new TaskResultListener(this));
	}

	final void dismissDialog() {
		if (dialog != null)
			if (dialog.isShowing())
				dialog.dismiss();
	}

	public AlertDialog getDialog() {
		return this.progressDialog;
	}

	void runConfirmAsync(boolean optional, int code) {
		(new Thread(new ConfirmResultRunnable(this, optional, code))).start();
	}

	public void parseServerMessage() {
		this.centerText = this.serverMessage.getCenterText();
		// Custom accept and decline labels are read only when there is no center text; an empty
		// label falls back to the IDS_ACCEPT or IDS_DECLINE string.
		if (this.centerText != null && centerText.length() > 0) {
			hasCenterText = true;
		} else {
			hasCenterText = false;
			this.acceptText = this.serverMessage.getAcceptText().equals("") ? activity.getString(R.string.IDS_ACCEPT)
					: this.serverMessage.getAcceptText();
			this.declineText = this.serverMessage.getDeclineText().equals("") ? activity.getString(R.string.IDS_DECLINE)
					: this.serverMessage.getDeclineText();
		}
		this.title = this.serverMessage.getTitle();
		StringBuilder text = new StringBuilder("");
		// Non-null text pieces are joined with a <br> after each, so pieces "A" and "B" give
		// "A<br>B<br>".
		for (int k = 0; k < this.serverMessage.getFormattedTextBlock().getFormattedTextCount(); k++) {
			if (this.serverMessage.getFormattedTextBlock().getFormattedText(k).getText() != null) {
				text.append(this.serverMessage.getFormattedTextBlock().getFormattedText(k).getText());
				text.append("<br>");
			}
		}
		this.bodyText = text.toString();
		this.exitOnDecline = this.serverMessage.isExitOnDecine();
		this.confirmationRequired = this.serverMessage.isConfirmationRequired();
		this.url = this.serverMessage.getUrl();
		// Type 1 posts the plain dialog unless already accepted, 2 the probe dialog, 3 the HTML
		// dialog and 6 the agreement; any other type posts nothing.
		switch (this.serverMessage.getType()) {
			case 1:
				// EULA: skip the dialog when this version was already accepted
				boolean eulaAccepted = AppSettings.getInstance(UiEngine.getInstance().getContext()).isEulaAccepted(this.serverMessage.getID());
				if (eulaAccepted) {
					// Instead of a dialog, message 1000 reaches the handler 50 ms later.
					handler.sendEmptyMessageDelayed(1000, 50);
				} else {
					postAction(actionDialog);
				}
				break;
			case 2:
				postAction(actionProbe);
				break;
			case 3:
				postAction(actionHtml);
				break;
			case 6:
				postAction(actionAgreement);
				break;
		}
	}

	void postResult(boolean optional, int code) {
		handler.post(new DialogActionRunnable(this, code, optional));
	}
}
