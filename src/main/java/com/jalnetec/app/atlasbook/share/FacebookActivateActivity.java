/*
 * Screen with a code input, a text line that acts as one link, and a submit button; the span,
 * listener and handler objects built with this activity carry out the actions. Back and home ask
 * for confirmation whenever the code field holds non-blank text. Dialogs are requested by id and
 * built in onCreateDialog: two progress dialogs, a result dialog whose text comes from the message
 * field, and an exit dialog. onPrepareDialog keeps the result dialog's text in step with message.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

public class FacebookActivateActivity extends BaseActivity {
	/**
	 * Dialog ids 0, 1 and 2; because these final ints have constant initializers, they can serve
	 * as case labels in onCreateDialog and onPrepareDialog.
	 */
	private final int activationDialogId = 0;
	private final int keyDialogId = activationDialogId + 1;
	private final int resultDialogId = keyDialogId + 1;
	/**
	 * Text for the result dialog; onPrepareDialog copies it into that dialog each time the dialog
	 * is shown, so it has to be set before the dialog is requested.
	 */
	String message;
	Handler handler = new FacebookActivateHandler(this);
	private ProgressDialog3 progressDialog;
	EditText codeInput;

	/**
	* Populates the options menu
	* 
	* @param menu the menu to be populated
	*/
	@Override
	public void populateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	/**
	 * Called when activity is created.
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.share_facebook_activate);

		codeInput = (EditText) this.findViewById(R.id.facebook_activate_code);
		
		this.setTheme(R.style.Theme_CustomDialog);

		TextView textView = (TextView) findViewById(R.id.facebook_get_key);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
		// needs; with the default buffer type that cast would fail.
		textView.setText(R.string.IDS_GET_KEY, TextView.BufferType.SPANNABLE);
		Spannable s = (Spannable) textView.getText();
		// One span covers the whole text from 0 to its length, so the entire string acts as a
		// single link; LinkMovementMethod above is what lets taps reach the span.
		s.setSpan(new FacebookLinkSpan(this), 0, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Button activate = (Button) findViewById(R.id.facebook_activate_submit);
        activate.setOnClickListener(new FacebookActivateClickListener(this));
	}

	/**
	 * Handle pressing back key
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back with non-blank input shows a warning and consumes the key, and back with blank
		// input goes to the base class; every other key returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasEnteredText()) {
				// user input is not empty, prompt the user
				UiUtilities.showAlertDialog(this,
						R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
						R.string.IDS_YES,
						R.string.IDS_NO);
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Check whether the given text is empty or contains only whitespace.
	 */
	boolean isBlank(String text) {
		// Throws NullPointerException for null; a string of three spaces counts as blank.
		return text.trim().length() == 0;
	}

	/**
	 * Check whether the user has entered anything in the text field.
	 */
	private boolean hasEnteredText() {
		final String input = codeInput.getText().toString();

		// Trimmed, so input made only of spaces counts as nothing entered and lets back and home
		// leave without a prompt.
		final boolean redisplay = (input.trim().length() != 0);

		return redisplay;
	}

	/**
	 * Called when the menu item is selected.
	 * 
	 * @param item MenuItem
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			// Home prompts only when input is present, with FacebookSettingsClickListener as the
			// confirm action; otherwise it leaves the navigation at once.
			if (hasEnteredText()) {
				// user input is not empty, prompt the user
				UiUtilities.showConfirmDialog(this,
						R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
						R.string.IDS_YES, R.string.IDS_NO,
						new FacebookSettingsClickListener(this), null);
			} else {
				AppNavigator.exitNavigation(this);
			}
			return true;

		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new FacebookShowDialogRunnable(this));
			return true;

		default:
			return false;
		}
	}
	
	/**
	 * Create the dialog for the given id
	 * 
	 * @param id int
	 * @return a Dialog
	 */
	@Override
	protected final Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		// The two progress dialogs differ only in message and key listener; progressDialog holds
		// whichever of them was created last.
		case activationDialogId:
			progressDialog = DialogFactory
					.createKeyableProgressDialog(this,
							new FacebookCancelKeyListener(this));
			progressDialog.setMessage(getString(R.string.IDS_REQUESTING_ACTIVATION) + getString(R.string.IDS_ELLIPSIS));
			progressDialog.setIndeterminate(true);
			dialog = progressDialog.asAlertDialog();
			return dialog;
		case keyDialogId:
			progressDialog = DialogFactory
					.createKeyableProgressDialog(this,
							new FacebookKeyDismissListener(this));
			progressDialog.setMessage(getString(R.string.IDS_GET_KEY) + getString(R.string.IDS_ELLIPSIS));
			progressDialog.setIndeterminate(true);
			dialog = progressDialog.asAlertDialog();
			return dialog;
		case resultDialogId:
			// Built non-cancelable, so the OK button closes it; the message passed here is only
			// the text at first creation.
			dialog = DialogFactory.createContextDialog(this, true).setCancelable(false).setMessage(message)
					.setPositiveButton(R.string.IDS_OK, new FacebookNoOpClickListener(this))
					.build();
			return dialog;
		case 3927450:
			return UiUtilities.createExitDialog(this);
		default:
			break;
		}
		// Ids not handled above produce no dialog.
		return null;
	}
	
	/**
	 * Android keeps a dialog after onCreateDialog builds it, so the result dialog's text is
	 * refreshed here from message on every show; the other ids keep their first content.
	 */
	@Override
	protected final void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case resultDialogId:
			((ThemedDialog) dialog).setMessage(message);
			break;
		}
	}
}
