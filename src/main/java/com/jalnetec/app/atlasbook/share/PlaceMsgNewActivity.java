/*
 * Screen for writing a short place-sharing message and sending it to up to ten phone numbers or
 * email addresses typed into one comma-separated field. Recipients are parsed by parseRecipients,
 * checked by hasInvalidRecipients, then wrapped with the sender's own number into ShareParameters
 * and dispatched through UiEngine with a callback object that reports back to this activity. A
 * progress dialog covers each send, and the error and alert dialogs read the shared fields
 * errorResId, sendFailed, failedRecipients, sendException and errorMessage, so these must be set
 * before the dialog is shown. The initial phone, message and location are captured in onCreate so
 * that leaving the screen can warn about unsaved edits.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ArrayUtils;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PlaceMsgNewActivity extends BaseActivity {
    /**
     * Used only as the displayed limit in the counter text; nothing here truncates the message to
     * this length.
     */
    private static final int MAX_MESSAGE_LENGTH = 130;
    private static final int MENU_CLEAR_ALL = 2;
    Context context;
    MultiAutoCompleteTextView recipientsEdit;
    EditText messageEdit;
    private TextView counterText;
    /**
     * String resource id for the error dialog; when sendFailed is true, two specific ids choose
     * their own wording, and other ids fall back to the exception message.
     */
    int errorResId;
    ProgressDialog3 progressDialog;
    Handler handler;
    LocWizardDropDownBtn locationDropDown;
    private String errorMessage;
    boolean sendFailed;
    /**
     * Holds ShareMessageRecipient items; each one's getRecipient() value becomes one line of the
     * delivery-failure dialog.
     */
    ArrayList failedRecipients;
    NBException sendException;
    boolean sendInProgress;
    StatusCallback sendCallback;
    private final int DIALOG_PROGRESS = 0;
    private final int DIALOG_ERROR = 1;
    private final int DIALOG_ALERT = 2;
    /**
     * These start empty but are overwritten in onCreate, where the intent extras may set them to
     * null; hasUnsavedChanges treats null and empty alike.
     */
    private String initialPhone = "";
    private String initialMessage = "";
    private String initialLocation = "";
    private final TextWatcher textWatcher = new RecipientTextWatcher(this);

    /**
     * Sends an already built PlaceMessage to every non-blank parsed recipient; the first recipient
     * creates the ShareParameters and the rest are appended, so with no usable recipient nothing
     * is dispatched and no dialog appears.
     */
    void sendPlaceMessage(PlaceMessage msg) {
        String senderNumber = UiEngine.getInstance().getE2Helper().getPhoneNumberFallback();
        ShareMessageSender sender = new ShareMessageSender(senderNumber, "");
        String[] phones = null;
        try {
            phones = parseRecipients(recipientsEdit);
        } catch (Exception e) {
            Logger.e(this, "splitePhoneEdit error");
            return;
        }
        ShareParameters param = null;
        for (String p : phones) {
            if (p.trim().length() != 0) {
                if (param == null) {
                    ShareMessageRecipient recipient = new ShareMessageRecipient(p);
                    param = new ShareParameters(sender, recipient, msg);
                } else {
                    param.addRecipient(new ShareMessageRecipient(p));
                }
            }
        }
        if (param != null) {
            param.setWantMessageId(true);
            PlaceRequest placeRequest = new PlaceRequest(param);
            // Shows the progress dialog only when it has not been built yet or is not on screen,
            // which avoids stacking a second show over the one that onLocationReceived may already
            // have opened.
            if (progressDialog == null || progressDialog != null && !progressDialog.isShowing()) {
                showDialogSafely(DIALOG_PROGRESS);
            }

            // The chosen place is read through getPlaceAndRecord, and if it is a SavedPlace its
            // favorite entry is updated before the request goes out.
            Place place = locationDropDown.getPlaceAndRecord();
			if (place instanceof SavedPlace) {
				Utilities.updateFavorite(this, (SavedPlace)place);
			}

            UiEngine.initialize(context)
                    .dispatch(10000, new Object[] { placeRequest }, new PlaceMsgNewCallback(this));
        }
    }

    /**
     * Starts the send as soon as a location fix arrives: the latitude and longitude are boxed as
     * Doubles and dispatched with the callback from createSendCallback, under a progress dialog.
     */
    void onLocationReceived(Location location) {
        showDialogSafely(DIALOG_PROGRESS);
        UiEngine.getInstance().dispatch(8001,
                new Object[] { Double.valueOf(location.getLatitude()),
                Double.valueOf(location.getLongitude()) }, createSendCallback());
    }

    /**
     * Only the current length is shown, for example 42 characters gives "42 / 130"; the other
     * TextWatcher arguments are ignored.
     */
    final void updateCounter(CharSequence s, int start, int before, int after) {
        counterText.setText(s.length() + " / " + MAX_MESSAGE_LENGTH);
        counterText.setVisibility(View.VISIBLE);
    }

    /**
     * Scans the device contacts for a number equal to the formatted input and, on a match, writes
     * "Name (number)", which is the form parseRecipients later unpacks back to the number.
     */
    private void lookupContactName(String no) {
        Cursor phones = Utilities.queryContacts(context);
        // An empty cursor skips the loop, and the cursor is still closed below in both cases.
        if (!phones.moveToFirst()) {
            Logger.log(this, "contact list is empty on device");
        } else {
            do {
                String number = phones.getString(2);
                if (number.equalsIgnoreCase(Utilities.formatPhone(no))) {
                    String name = phones.getString(0);
                    recipientsEdit.setText(name + " (" + no + ")");
                    recipientsEdit.setSelection(recipientsEdit.getText().length());
                    break;
                }
            } while (phones.moveToNext());
        }
        phones.close();
        // If no contact matched, the field is still empty, so the raw number is written instead
        // with the cursor placed at its end.
        if (recipientsEdit.getText().toString().length() == 0) {
            recipientsEdit.setText(no);
            recipientsEdit.setSelection(no.length());
        }
    }

    /**
     * Splits the field on commas and, for an entry with "(" before ")", keeps only the text inside
     * the last pair with dashes and spaces removed: "Ann (555-123 4567), 5550199" yields
     * "5551234567" and "5550199". Throws if any resulting entry is empty, for example "Bob ()".
     */
    private String[] parseRecipients(EditText recipientsEdit) throws Exception {
        String recipientsStr = recipientsEdit.getEditableText().toString().trim();
        String[] pArray = recipientsStr.split(",");
        pArray = ArrayUtils.trimNonBlank(pArray);
        for (int i = 0; i < pArray.length; i++) {
            if (pArray[i].contains("(") && pArray[i].contains(")")) {
                if (pArray[i].indexOf("(") < pArray[i].indexOf(")")) {
                    pArray[i] = pArray[i].substring(pArray[i].lastIndexOf("(") + 1,
                            pArray[i].lastIndexOf(")")).replaceAll("-", "").replaceAll(" ", "");
                }
            }
        }
        for (String p : pArray) {
            if (p.length() == 0) {
                throw new Exception();
            }
        }
        return pArray;
    }

    /**
     * Contact loading runs on its own worker thread so that onCreate does not wait on the contacts
     * query.
     */
    private void startContactLoading() {
        ContactLoaderThread worker = new ContactLoaderThread(this);
        worker.start();
    }

    // Validates the recipients; returns true and sets errorMessage when they are invalid.
    final boolean hasInvalidRecipients() {

        // An empty or whitespace-only field is reported as "specify at least one recipient" before
        // any parsing is done.
        if (recipientsEdit.getText().toString().trim().equals("")) {
            errorMessage = getString(R.string.IDS_SPECIFY_AT_LEAST_ONE_RECIPIENT);
            return true;
        }

        String[] pArray = null;
        try {
            pArray = parseRecipients(recipientsEdit);
        } catch (Exception e) {
            errorMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
            return true;
        }

        // More than ten parsed entries are rejected, so eleven comma-separated numbers fail here
        // even if each one is valid.
        if (pArray.length > 10) {
            errorMessage = getString(R.string.IDS_RECIPIENTS_LIMIT_IS_REACHED);
            return true;
        }

        // Each entry must be a phone number or, failing that, contain "@" and pass the email
        // check.
        for (String p : pArray) {
            if (!Utilities.isPhoneNumber(p.trim())) {
                if (p.contains("@") && Utilities.isValidEmail(p.trim())) {
                    continue;
                }
                errorMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
                return true;
            }
        }

        for (String p : pArray) {
            if (!p.startsWith("1")) {
                if (p.length() >= 12) {
                    if (p.contains("@") && Utilities.isValidEmail(p.trim())) {
                        continue;
                    }
                    errorMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
                    return true;
                }
            }

        }

        return false;
    }

    // Lists every failed recipient, one per line.
    private String getFailedRecipientsText() {
        // A null list yields an empty string, so the failure dialog then shows only the resource
        // text and a newline.
        if (failedRecipients == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator i = failedRecipients.iterator();
            while (i.hasNext()) {
                ShareMessageRecipient recipient = (ShareMessageRecipient)i.next();
                sb.append(recipient.getRecipient()).append('\n');
            }
            return sb.toString();
        }
    }

    /**
     * The callback is kept in sendCallback as well as returned, so the activity holds a reference
     * to the request that is currently running.
     */
    private StatusCallback createSendCallback() {
        sendCallback = new PlaceMsgNewLocationCallback(this);
        return sendCallback;

    }

    /**
     * Builds a message around a new, empty Place and the typed text and sends it through a
     * different dispatch code and listener than sendPlaceMessage.
     */
    final void sendMessage() {
        Place place = new Place();
        PlaceMessage msg = new PlaceMessage(place, messageEdit.getText().toString());
        msg.setBannerID("YOUR_BANNER_ID");
        String senderNumber = UiEngine.getInstance().getE2Helper().getPhoneNumberFallback();
        ShareMessageSender sender = new ShareMessageSender(senderNumber, "");
        String[] phones = null;
        try {
            phones = parseRecipients(recipientsEdit);
        } catch (Exception e) {
            Logger.e(this, "splitePhoneEdit exception");
            return;
        }
        ShareParameters param = null;
        for (String p : phones) {
            if (p.trim().length() != 0) {
                // A seven-character entry gets the first three characters of the sender's number
                // prepended: sender "2125550100" and entry "5550199" become "2125550199". This
                // assumes the sender number has at least three characters.
                if (p.trim().length() == 7) {
                    p = senderNumber.substring(0, 3) + p;
                }
                if (param == null) {
                    ShareMessageRecipient recipient = new ShareMessageRecipient(p);
                    param = new ShareParameters(sender, recipient, msg);
                } else {
                    param.addRecipient(new ShareMessageRecipient(p));
                }
            }
        }
        if (param != null) {
            param.setWantMessageId(true);
            showDialogSafely(DIALOG_PROGRESS);
            PlaceRequest request = new PlaceRequest(param);
            UiEngine.initialize(context).dispatch(10001,
                    new Object[] { request }, new PlaceMsgSendListener(this));
        }
    }

    /**
     * Each field counts as changed when its initial value was null or empty and it now has
     * content, or otherwise when it differs from that initial value; the drop-down's own change
     * flag also counts.
     */
    private boolean hasUnsavedChanges() {
        boolean phoneNumberChanged = (initialPhone == null || initialPhone.equals("")) ? recipientsEdit
                .getText()
                .length() != 0 : !recipientsEdit.getText().toString()
                .equals(initialPhone);
        boolean messageChanged = (initialMessage == null || initialMessage.equals("")) ? messageEdit
                .getText().length() != 0 : !messageEdit.getText().toString()
                .equals(initialMessage);
        String curLocation = SessionCache.getInstance(this).getText(locationDropDown.getKey());
        boolean locationChanged = (initialLocation == null || initialLocation.equals("")) ? curLocation
                != null && !curLocation.equals("") : !initialLocation.equals(curLocation);
        return phoneNumberChanged || messageChanged || locationChanged
                || locationDropDown.isChangeFlag();
    }

    /** {@inheritDoc} */
    @Override
    public void populateOptionsMenu(Menu menu) {
        // The clear-all item is added before the shared menu resource is inflated, so it comes
        // ahead of the home and exit items.
        menu.add(0, MENU_CLEAR_ALL, 0, R.string.IDS_CLEAR_ALL).setIcon(
                R.drawable.menu_clear_fields);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.placemsg_new);
        UiUtilities.applyTextStyle(this, (TextView) findViewById(R.id.title),
                R.string.IDS_SHARE_PLACE);
        recipientsEdit = (MultiAutoCompleteTextView) findViewById(R.id.phone_num_edit);
        // The existing hint is prefixed with the localized "To" label rather than replaced.
        recipientsEdit.setHint(getString(R.string.IDS_TO) + " " + recipientsEdit.getHint());
        startContactLoading();
        String wizardType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        // context and handler are assigned here, after startContactLoading has already started the
        // worker thread, so that thread must not rely on them being set straight away.
        context = this;
        handler = new PlaceMsgNewHandler(this);
        messageEdit = (EditText) findViewById(R.id.message_text);
        messageEdit.addTextChangedListener(textWatcher);

        counterText = (TextView) findViewById(R.id.text_counter);
        // The prefilled text goes through the TextWatcher added above, so the counter becomes
        // visible at once when a message is passed in.
        messageEdit.setText(getIntent().getStringExtra("msg_content"));
        locationDropDown = (LocWizardDropDownBtn) findViewById(R.id.drop_down_button);
        locationDropDown.setType(wizardType, 2);
        locationDropDown.setOnContentChangedListener(new PlaceMsgLocationListener(this));
        Button button = (Button) findViewById(R.id.send_msg_btn);
        button.setOnClickListener(new SendButtonClickListener(this));

        initialPhone = getIntent().getStringExtra("phone_number");
        initialMessage = getIntent().getStringExtra("msg_content");
        // The starting location text is read from the session cache under the drop-down's key, the
        // same lookup hasUnsavedChanges uses for comparison.
        initialLocation = SessionCache.getInstance(this).getText(locationDropDown.getKey());
        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (phoneNumber != null) {
            lookupContactName(phoneNumber);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // The exit-confirmation dialog id is handled here next to this screen's own dialog ids.
        case 3927450:
            dialog = UiUtilities.createExitDialog(this);
            break;

        case DIALOG_PROGRESS:
            progressDialog = DialogFactory.createKeyableProgressDialog(this,
                    new CancelRequestKeyListener(this));
            progressDialog.setMessage(getString(R.string.IDS_SENDING_MESSAGE)
                    + getString(R.string.IDS_ELLIPSIS));
            progressDialog.setIndeterminate(true);
            dialog = progressDialog.asAlertDialog();
            break;

        case DIALOG_ERROR:
            DialogBuilder2 sendFailDialog = DialogFactory.createContextDialog(this, true)
                    .setCanceledOnTouchOutside(false);
            // sendFailed picks the send-failure layout with an OK button and is then cleared; if
            // it is false, a cancelable dialog showing errorResId runs a dismiss task instead.
            if (sendFailed) {
                sendFailDialog.setTitleRes(R.string.IDS_ERROR_SENDING_MESSAGE);
                if (errorResId == R.string.IDS_MESSAGES_COULD_NOT_BE_DELIVERED) {
                    sendFailDialog.setTitleText(getString(errorResId) + '\n' + getFailedRecipientsText());
                } else if (errorResId == R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS) {
                    sendFailDialog.setTitleText(getString(errorResId));
                } else if (sendException != null) {
                    sendFailDialog.setTitleText(ErrorMessages.getErrorMessage(sendException));
                }
                sendFailDialog.setItems(R.string.IDS_OK, new ResultDialogClickListener(this));
                sendFailed = false;
            } else {
                sendFailDialog.setTitleText(getString(errorResId));
                sendFailDialog.setCancelable(true);
                sendFailDialog.setRunnable(new ResultDialogDismissRunnable(this));
            }
            dialog = sendFailDialog.build();
            break;

        case DIALOG_ALERT:
            dialog = DialogFactory.createContextDialog(this, true).setTitleText(errorMessage)
                    .setItems(R.string.IDS_OK, new NoOpNewClickListener(this))
                    .setCanceledOnTouchOutside(false).build();
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation only when there are unsaved edits; every other key returns
        // false, so this activity does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                UiUtilities.showAlertDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                        R.string.IDS_YES, R.string.IDS_NO);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean retVal = true;
        switch (menuItem.getItemId()) {
        case MENU_CLEAR_ALL:
            // The location is cleared and refreshed before the two text fields are emptied, and
            // refresh2 runs last.
            locationDropDown.clearLocation();
			locationDropDown.refresh();
            recipientsEdit.setText("");
            messageEdit.setText("");
			locationDropDown.refresh2();

            break;

        case R.id.menu_home:
            // Going home with unsaved edits asks for confirmation first, and the OK listener then
            // carries on with the navigation.
            if (hasUnsavedChanges()) {
                UiUtilities.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                        R.string.IDS_YES, R.string.IDS_NO, new PlaceMsgNewOkListener(this), null);
            } else {
                AppNavigator.exitNavigation(this);
            }
            break;

        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new PlaceMsgStartTask(this));
            break;

        default:
            retVal = false;
            break;
        }
        return retVal;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs on every show, including reuse of an already built dialog, so the progress text and
        // the alert's errorMessage are refreshed here rather than only at creation.
        super.onPrepareDialog(id, dialog);
        switch (id) {
        case DIALOG_PROGRESS:
            ProgressDialog3 pd = (ProgressDialog3) dialog;
            pd.setMessage(getString(R.string.IDS_SENDING_MESSAGE)
                    + getString(R.string.IDS_ELLIPSIS));
            break;

        case DIALOG_ALERT:
            ThemedDialog alertdialog = (ThemedDialog) dialog;
            alertdialog.setMessage(errorMessage);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the location drop-down each time the screen returns to the foreground, so it
        // reflects a place picked on another screen.
        locationDropDown.refresh();
    }

}
