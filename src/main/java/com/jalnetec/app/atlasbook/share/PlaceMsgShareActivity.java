/*
 * Lists the share choices through ShareOptionsAdapter and reacts to them through listeners and
 * ShareMessageHandler, which take their state from the package fields here. openFacebook checks
 * the session and asks for the post permission behind a progress dialog, or else moves to the
 * sign-in screen. handleClearResult turns a box-clearing result into a handler message. Dialog
 * texts such as errorText and lastException are read when their dialog is built, so they have to
 * be set before it is first shown.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

/**
 * The share menu: a new place message, a Facebook update, the inbox and the sent box, the last
 * two with their message counts. Reading the inbox first syncs it from the server.
 */
public class PlaceMsgShareActivity extends BaseActivity {

    /**
     * Dialog ids passed to showDialogSafely and matched in onCreateDialog, which also records the
     * last one in dialogId.
     */
    static final int DIALOG_PROGRESS = 0;
    static final int DIALOG_CLEAR_INBOX = 2;
    static final int DIALOG_FAILED = 3;
    static final int DIALOG_INBOX_FULL = 5;
    static final int DIALOG_FACEBOOK_ERROR = 7;
    static final int DIALOG_CLEAR_SENTBOX = 4;
    /** The exit dialog; StatusDismissRunnable shows it once the menu has closed. */
    static final int DIALOG_EXIT = 8;
    /**
     * Menu ids above Menu.FIRST, matched in onOptionsItemSelected.
     */
    private static final int MENU_ERASE_INBOX = android.view.Menu.FIRST + 1;
    private static final int MENU_ERASE_SENT = android.view.Menu.FIRST + 2;

    /**
     * Handler bound to this activity; the sync and clear outcomes arrive through it.
     */
    final Handler handler = new ShareMessageHandler(this);
    // The share screen's own dialog state, read by its handler and callbacks in this package.
    ProgressDialog3 dialog;
    /**
     * When built, the progress dialog also becomes the current dialog held in dialog.
     */
    ProgressDialog3 progressDialog;
    NBException lastException;
    Context context;
    ListView listView;
    int dialogId;
    /**
     * Bundle key under which handleClearResult passes the clear outcome to the handler.
     */
    final String resultKey = "clear_result";
    /**
     * These flags are volatile, so a write on one thread is seen on others. clearPending is reset
     * here when a clear result comes in.
     */
    volatile boolean clearPending;
    volatile boolean sendInProgress;
    volatile boolean retryPending;
    boolean cancelled;
    int placesCount;
    String errorText;
    int selectedIndex = -1;

    /** A permission query answers "1" or "true" when the application may post. */
    static boolean hasPermission(String response) {
        // Null means no answer, which counts as no permission.
        if (response == null) {
            return false;
        }
        // Surrounding spaces are ignored: " TRUE " and "1" pass, while "0" and "yes" do not.
        String answer = response.trim();
        return answer.equals("1") || answer.equalsIgnoreCase("true");
    }

    /** Facebook could not be used as signed in: the sign-in screen comes up. */
    void onRequestFailed() {
        Intent intent = new Intent(this, FacebookActivateActivity.class);
        // The sign-in screen gets this screen's extras, so whatever this screen was opened with
        // carries over.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /** The Facebook entry: signed in, the permission to post is asked; else the sign-in screen. */
    void openFacebook() {
        FacebookSession session = FacebookSession.getInstance("YOUR_FACEBOOK_APP_ID");
        if (session.isLoggedIn()) {
            // The progress dialog is up before the request starts, so the wait is covered.
            showDialogSafely(DIALOG_PROGRESS);
            Bundle params = new Bundle();
            params.putString("ext_perm", "publish_stream");
            // The answer goes to FacebookRequestCallback, built with true for this permission
            // check.
            session.request("users.hasAppPermission", params, new FacebookRequestCallback(this, true));
        } else {
            onRequestFailed();
        }
    }

    /** A box was cleared: the list is rebuilt with the new counts. */
    void handleClearResult(Object[] values) {
        // The clear has finished, so no clear is pending any more.
        clearPending = false;
        Message message = handler.obtainMessage(ShareMessageHandler.MSG_CLEAR_SENTBOX);
        Bundle data = new Bundle();
        // values[1] carries the outcome. Null, a shorter array, or anything but Boolean.TRUE
        // counts as false; for example, {x, Boolean.TRUE} gives true and {x} gives false.
        data.putBoolean(resultKey, values != null && values.length > 1 && Boolean.TRUE.equals(values[1]));
        message.setData(data);
        // The outcome goes to the handler as a message instead of updating views here.
        handler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.placemsg_share);
        context = this;
        listView = (ListView) findViewById(R.id.share_listview);
        listView.setAdapter(new ShareOptionsAdapter(this, this));
        listView.setOnItemClickListener(new ShareMenuItemClickListener(this));
        listView.setOnItemSelectedListener(new ShareSpinnerSelectionListener(this));
        // Opened for new messages, the inbox is synced first (and shown if asked for).
        if (getIntent().getBooleanExtra("sync_new_message", false)) {
            // MSG_REFRESH starts the inbox sync through the handler.
            handler.sendEmptyMessage(ShareMessageHandler.MSG_REFRESH);
        }
    }

    @Override
    protected void populateOptionsMenu(android.view.Menu menu) {
        menu.add(0, MENU_ERASE_INBOX, 0, R.string.IDS_ERASE_INBOX).setIcon(R.drawable.menu_erase_inbox);
        menu.add(0, MENU_ERASE_SENT, 0, R.string.IDS_ERASE_SENT).setIcon(R.drawable.menu_erase_sent);
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
        case MENU_ERASE_INBOX:
            showDialogSafely(DIALOG_CLEAR_INBOX);
            return true;
        case MENU_ERASE_SENT:
            showDialogSafely(DIALOG_CLEAR_SENTBOX);
            return true;
        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new StatusDismissRunnable(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in onRequestFailed, see the new
        // extras.
        setIntent(intent);
        // A fresh adapter lets the list show counts that may have changed.
        listView.setAdapter(new ShareOptionsAdapter(this, this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // dialogId records the dialog built most recently.
        dialogId = id;
        switch (id) {
        case DIALOG_PROGRESS:
            // Keys pressed on the progress dialog go to CancelRequestKeyListener2.
            progressDialog = DialogFactory.createKeyableProgressDialog(this, new CancelRequestKeyListener2(this));
            progressDialog.setMessage(getString(R.string.IDS_CHECKING_FOR_NEW_MESSAGES) + getString(R.string.IDS_ELLIPSIS));
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
            return progressDialog.asAlertDialog();
        case DIALOG_CLEAR_INBOX:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_ALL_MESSAGES_IN_INBOX))
                    .setPositiveButton(getString(R.string.IDS_YES), new ShareRequestClickListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new NoOpShareClickListener(this))
                    .build();
        case DIALOG_FAILED:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(lastException == null ? getString(R.string.IDS_ERROR_DOWNLOADING_RESULTS)
                            : ErrorMessages.getErrorMessage(lastException))
                    .setPositiveButton(getString(R.string.IDS_OK), new DismissDialogClickListener(this))
                    .build();
        case DIALOG_INBOX_FULL:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_YOUR_INBOX_IS_FULL))
                    .setPositiveButton(getString(R.string.IDS_ERASE_NOW), new PlaceMsgShareSendListener(this))
                    .setNegativeButton(getString(R.string.IDS_ERASE_LATER), new IgnoreShareClickListener(this))
                    .build();
        case DIALOG_FACEBOOK_ERROR:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(errorText)
                    .setPositiveButton(getString(R.string.IDS_OK), new NoOpShareClickListener(this))
                    .build();
        case DIALOG_CLEAR_SENTBOX:
            Dialog clear = DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_ALL_SENT_MESSAGES))
                    .setPositiveButton(getString(R.string.IDS_YES), new SendShareClickListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new CancelShareClickListener(this))
                    .build();
            // Only this dialog gets its own key listener, BackKeyListener.
            clear.setOnKeyListener(new BackKeyListener(this));
            return clear;
        case DIALOG_EXIT:
            return UiUtilities.createExitDialog(this);
        default:
            return super.onCreateDialog(id);
        }
    }
}
