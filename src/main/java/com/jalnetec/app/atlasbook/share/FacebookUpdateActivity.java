/*
 * Screen for posting a message of at most 280 characters together with a place chosen from a
 * location drop-down button. onCreate captures the incoming message and the location cached in
 * SessionCache under the button's key as baselines, and hasChanges compares against them so that
 * back and home can warn before leaving. postUpdate turns the button's state into a Place and
 * dispatches it with the message and app id through UiEngine. showUpdateDialog shows the progress,
 * error, success and login dialogs through DialogLauncher. The cached location entry is removed in
 * onDestroy.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

public class FacebookUpdateActivity extends BaseActivity  {
	/**
	 * Cap shared by the input's LengthFilter and the counter text.
	 */
	private static final int MAX_MESSAGE_LENGTH = 280;
	/**
	 * Ids 0 to 4 are used by showUpdateDialog; they select DialogLauncher calls rather than
	 * onCreateDialog cases.
	 */
	private final int updateLocationDialogId = 0;
	private final int errorDialogId = updateLocationDialogId + 1;
	private final int postedDialogId = errorDialogId + 1;
	private final int findingLocationDialogId = postedDialogId + 1;
	private final int loginDialogId = findingLocationDialogId + 1;
	LocWizardDropDownBtn locationButton;
	EditText messageInput;
	String errorMessage;
	int errorCode;
	Handler handler = new FacebookUpdateHandler(this);
	private static final int CLEAR_ALL_ID = Menu.FIRST + 1;
	private TextView counterView;
	/**
	 * Baselines for hasChanges, replaced in onCreate; savedMessage may become null there.
	 */
	private String savedMessage = "";

	private String savedLocation = "";
	
	private final TextWatcher textWatcher = new FacebookTextWatcher(this);
	
	/**
	 * update counter
	 */
	final void updateCounter(CharSequence text, int start, int before, int count) {
		// Shows the length against the cap, so 12 typed characters read "12 / 280"; only text is
		// used, and start, before and count are ignored.
		counterView.setText(text.length() + " / " + MAX_MESSAGE_LENGTH);
		counterView.setVisibility(View.VISIBLE);
	}

	/**
	 * The place string becomes the name of a boolean extra set to true. If a PlaceMsgShareActivity
	 * is already in the history, the history is popped up to it and it is brought forward while
	 * this activity stays; otherwise a new one starts and this activity finishes.
	 */
	void openPlaceMessageShare(String place) {
		Intent intent = new Intent();
		intent.setClass(this, PlaceMsgShareActivity.class);
		intent.putExtra(place, true);

		if (AppStateHolder.ActivityHistory.getInstanceCount(PlaceMsgShareActivity.class) > 0) {
			AppStateHolder.ActivityHistory.popUpTo(PlaceMsgShareActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			return;
		}

		startActivity(intent);

		finish();
	}

	/**
	 * Create and show the update dialog
	 * 
	 * @param type the dialog id
	 */
	void showUpdateDialog(final int type) {
		// Each known id shows one DialogLauncher dialog with its own listener; any other value
		// shows nothing.
		switch (type) {
		case updateLocationDialogId:
			DialogLauncher.showProgressDialog(
					getString(R.string.IDS_UPDATE_LOCATION) + getString(R.string.IDS_ELLIPSIS),
					new FacebookUpdateDialogListener2(this));
			return;
		case errorDialogId:
			DialogLauncher
					.showAlertWithButtons(
							errorMessage,
							R.string.IDS_OK,
							0,
							new FacebookErrorDialogListener(this));
			return;
		case postedDialogId:
			DialogLauncher.showErrorMessage(getString(R.string.IDS_LOCATION_POSTED_TO_FACEBOOK),
					new FacebookPostedDialogListener(this));
			return;
		case findingLocationDialogId:
			DialogLauncher.showProgressDialog(
					getString(R.string.IDS_FINDING_YOUR_LOCATION) + getString(R.string.IDS_ELLIPSIS),
					new FacebookLocatingProgressListener(this));
			return;
		case loginDialogId:
			// Reuses errorMessage as its text, with dismiss and log-in buttons.
			DialogLauncher.showAlertWithButtons(errorMessage,
					R.string.IDS_DISMISS, R.string.IDS_LOG_IN,
					new FacebookUpdateDialogListener(this));
			return;
		}
	}

	/**
	 * Check whether the user has changed the message or the location.
	 */
	private boolean hasChanges() {
		// Message and location are each compared with their onCreate baseline when that baseline
		// is non-empty; an empty or null baseline makes any non-empty current value a change.
		// Nothing is trimmed, so one typed space counts: baseline "hi" with text "hi" gives no
		// change, but baseline null with text " " gives one.
		boolean redisplay1 = true;
		boolean redisplay2 = true;
		
		// if initialize text is not empty
		if (savedMessage != null && !savedMessage.equals("")) {
			redisplay1 = !messageInput.getText().toString().equals(savedMessage);

		} else { // initial text is empty 
			redisplay1 = (messageInput.getText().length() != 0);
		}
		
		String curLocation = SessionCache.getInstance(this).getText(
				locationButton.getKey());
		
		// if initial location is not empty
		if (savedLocation != null && !savedLocation.equals("")) {
			// With a non-empty baseline, a null current location also counts as changed, because
			// equals(null) is false.
			redisplay2 = !savedLocation.equals(curLocation);

		} else { // initial location is empty 
			// A null or empty current location counts as unchanged when the baseline was empty.
			redisplay2 = curLocation != null && !curLocation.equals("");
		}

		// The button's own change flag can report a change even when both texts match their
		// baselines.
		return redisplay1 || redisplay2 || locationButton.isChangeFlag();
	}

	/**
	 * Post the message and the selected place
	 */
	final void postUpdate() {
		final String message = messageInput.getText().toString();
		final String appId = FacebookSession.getInstance("YOUR_FACEBOOK_APP_ID").getAppId();

		// Icon type 8 sends a fresh Place holding a Location with ty 0, type 1 sends the empty
		// Place built here, and any other type takes the button's place.
		Place place = new Place();
		if (locationButton.getIconType() == 8) {
			Location loc = new Location();
	        loc.setTy(0);
	        place.setLocation(loc);
		} else if (locationButton.getIconType() != 1) {
			place = locationButton.getPlaceAndRecord();
		}

		// Request 11006 carries place, message and app id in that order; FacebookUpdateCallback
		// receives the outcome.
		UiEngine.getInstance().dispatch(
				11006,
				new Object[] {place,
						      message,
						      appId }, new FacebookUpdateCallback(this));
	}

	/**
	* Populates the options menu
	* 
	* @param menu the menu to be populated
	*/
	@Override
	public final void populateOptionsMenu(Menu menu) {
		menu.add(0, CLEAR_ALL_ID, 0, R.string.IDS_CLEAR_ALL).setIcon(R.drawable.menu_clear_fields);
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the FacebookSession after the base class handles it.
		FacebookSession.getInstance("YOUR_FACEBOOK_APP_ID").handleActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Called when activity is created.
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		String locType = null;

		super.onCreate(savedInstanceState);

		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.share_facebook_update);
		UiUtilities.applyTextStyle(this, (TextView) findViewById(R.id.title), R.string.IDS_UPDATE_FACEBOOK);

		// Null when the intent lacks this extra.
		locType = getIntent().getStringExtra("LOC_WIZARD_TYPE");

		locationButton = (LocWizardDropDownBtn) findViewById(R.id.drop_down_button);
		locationButton.setHasPrefix(false);
		locationButton
				.setType(
						locType,
						5);
		locationButton
				.setOnContentChangedListener(new FacebookLocationChangeListener(
						this));

		this.setTheme(R.style.Theme_CustomDialog);

		TextView titleTextView = (TextView) findViewById(R.id.share_fb_place_title);
		titleTextView.setText(this.getString(R.string.IDS_PLACE) + ": ");

		this.counterView = (TextView) this
				.findViewById(R.id.facebook_text_counter);
		this.messageInput = (EditText) this
				.findViewById(R.id.facebook_message_text);
		// The watcher is attached before setText, so the initial message from the intent already
		// fires it.
		this.messageInput.addTextChangedListener(this.textWatcher);

		this.messageInput.setText(getIntent().getStringExtra("msg_content"));

		this.messageInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						MAX_MESSAGE_LENGTH) });
		this.messageInput
				.setOnLongClickListener(new FacebookFocusLongClickListener(this));

		Button post = (Button) this.findViewById(R.id.facebook_post);
		post.setOnClickListener(new FacebookPostClickListener(this));

		// Can be null when the intent has no message; hasChanges treats null like empty.
		savedMessage = getIntent().getStringExtra("msg_content");
		// Read after the button's type is set, from the same cache entry that hasChanges reads, so
		// an untouched location compares equal.
		savedLocation = SessionCache.getInstance(this).getText(
				locationButton.getKey());
		
		// focus to the location button
		this.locationButton.setFocusable(true);
		// Focusable in touch mode is required for requestFocus to take effect while the device is
		// in touch mode.
		this.locationButton.setFocusableInTouchMode(true);
		this.locationButton.requestFocus();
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
		case 3927450:
			dialog = UiUtilities.createExitDialog(this);
			break;
		default:
			// Ids other than the exit dialog go to the base class.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Called when activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// Removes the cache entry keyed by the button, the one read as the location baseline in
		// onCreate.
		SessionCache.getInstance(this).remove(this.locationButton.getKey());
		super.onDestroy();
	}

	/**
	 * Hook the back key for user to select about go back or stay
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = false;
		// Back with changes shows a warning and consumes the key, back without changes goes to
		// super, and non-back keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasChanges()) {
				UiUtilities.showAlertDialog(this,
						R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
						R.string.IDS_YES, R.string.IDS_NO);
				flag = true;
				return flag;
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Called when the menu item is selected.
	 * 
	 * @param item MenuItem
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case CLEAR_ALL_ID:
			// Clears the location, refreshes the button, empties the message, then refreshes
			// again; emptying the message fires the text watcher.
			locationButton.clearLocation();
			locationButton.refresh();
			messageInput.setText("");
			locationButton.refresh2();
			return true;
		case R.id.menu_home:
			// Home prompts only when hasChanges is true, with FacebookUpdateOkListener as the
			// confirm action; otherwise it leaves the navigation at once.
			if (hasChanges()) {
				UiUtilities
						.showConfirmDialog(
								this,
								R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
								R.string.IDS_YES,
								R.string.IDS_NO,
								new FacebookUpdateOkListener(this),
								null);
				return true;
			}
			AppNavigator.exitNavigation(this);
			return true;

		case R.id.menu_exit:
			// Exit is deferred through runWhenReady with FacebookUpdateRunnable.
			UiUtilities.runWhenReady(this, new FacebookUpdateRunnable(this));
			return true;
		}
		return false;
	}

}
