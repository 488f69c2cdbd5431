/*
 * Runs a two-step server exchange for the share-traffic opt-in. onCreate dispatches the message
 * request with keyCallback. Dialog 0 reads dialogMessage, title, acceptText and declineText, so
 * these must be filled before it is first shown. A button press reaches sendChoice through
 * ShareTrafficChoiceListener, which records the choice and dispatches the profile request with
 * backCallback. Dialogs 1 and 3 are the waiting dialogs, and each key listener ties one dialog to
 * its own request.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

/**
 * The share-traffic setting (child screen of "share_traffic"): asks the server for its messages,
 * shows the traffic-probe message with accept and decline, and sends the choice as the
 * probes_participation profile value. Dialog ids: 0 the message, 1 waiting for the message,
 * 2 an error (closes the screen), 3 saving the choice.
 */
public class ShareTrafficSetting extends Activity {

	Handler handler = new ShareTrafficHandler(this);

	String dialogMessage;

	String title;

	String acceptText;

	String declineText;

	ServerMessage serverMessage;

	/**
	 * The message confirmed once the profile request has its result.
	 */
	ServerMessage trafficProbe;

	boolean shareTrafficEnabled;

	/**
	 * 0 accepted, 1 declined, -1 not chosen yet.
	 */
	int choice = -1;

	/**
	 * Callback of the server message request (5003; the back key cancels it with 5004).
	 */
	StatusCallback keyCallback = new ShareTrafficServerMessageCallback(this);

	/**
	 * Callback of the profile request (50001; the back key cancels it with 50002).
	 */
	StatusCallback backCallback = new ShareTrafficCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdvancedPrefsRequest request = new AdvancedPrefsRequest();
		request.setTimestamp(0L);
		UiEngine.getInstance().dispatch(5003, new Object[] { request }, keyCallback);
	}

	/**
	 * Sends the choice made in dialog 0: 0 accepts, 1 declines.
	 */
	void sendChoice(int which) {
		choice = which;
		// Only choice 0 enables sharing; any other value, including 1, sends "deny".
		shareTrafficEnabled = which == 0;
		// Snapshot of serverMessage at the moment of the choice, so the profile callback sees the
		// message that was answered.
		trafficProbe = serverMessage;
		UiEngine.getInstance().dispatch(50001, new Object[] { shareTrafficEnabled ? "allow" : "deny" }, backCallback);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// The title string goes to setMessage and the HTML-rendered message to setTitleText.
			// Activity keeps a dialog after it is first created, so later changes to these fields
			// do not reach a dialog that is already built.
			return DialogFactory.createContextDialog(this, false).setHeader(true).setMessage(title)
					.setTitleText(Html.fromHtml(dialogMessage))
					.setPositiveButton(acceptText, new ShareTrafficChoiceListener(this, 0))
					.setNegativeButton(declineText, new ShareTrafficChoiceListener(this, 1)).build();
		// The two progress dialogs look alike and differ only in their key listener, which links
		// each one to its own pending request.
		case 1: {
			ProgressDialog3 pd = DialogFactory.createKeyableProgressDialog(this, new ShareTrafficKeyListener(this));
			pd.setMessage(getString(R.string.IDS_PLEASE_WAIT));
			return pd.asAlertDialog();
		}
		case 2:
			// The error dialog shows dialogMessage as plain text, without HTML parsing.
			return DialogFactory.createBasicDialog(this, false).setTitleText(dialogMessage)
					.setPositiveButton(R.string.IDS_OK, new ShareTrafficFinishListener(this)).build();
		case 3: {
			ProgressDialog3 pd = DialogFactory.createKeyableProgressDialog(this, new ShareTrafficBackKeyListener(this));
			pd.setMessage(getString(R.string.IDS_PLEASE_WAIT));
			return pd.asAlertDialog();
		}
		default:
			return super.onCreateDialog(id);
		}
	}
}
