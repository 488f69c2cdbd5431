/*
 * Shows a dialog-style alert for an incoming message, built from the extras of the launching
 * intent. When the total count is over 100 it shows an inbox-full variant with erase buttons.
 * Otherwise it shows the sender, resolved through the contacts provider, and the message data,
 * plus a usage hint at 90 or above. The buttons get listener objects built with this activity, and
 * the package-level final methods here are available to them. Cursors from managedQuery are kept
 * in this class's own list and closed in onDestroy.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class NotificationMessageScreen extends BaseActivity implements Cancellable {

	/**
	 * Parsed from the "notification_total_number" extra. It decides which dialog variant is shown,
	 * and it is truncated to int when passed on.
	 */
	private double totalCount;

    /*
     * This threshold is used to compare with the received SMS count and
     * give alert to user if the SMS count is 90 or above.
     */
    private final int threshold = 90;

    /*
     * Package name of the recently active application.
     */
    private String recentPackageName = "";

	/**
	 * Holds every cursor handed to startManagingCursor, including those from managedQuery. Access
	 * is synchronized on the list itself.
	 */
	private ArrayList managedCursors = new ArrayList();

	/*
     * @return: Contact name
     *
     * This method fetches contact name for the given phone number
     * or e-mail address from the contacts.
     */
    private String lookupContactName(String contactNumber) {
    	// Looks up phones matching either the trimmed input or its formatted form, and emails
    	// matching the trimmed input. It returns the first column of the first merged row, or the
    	// input unchanged when there is no row or the name is empty. A null argument throws at
    	// this trim.
    	String phoneNumber = contactNumber.trim();
    	Cursor c = null;
    	Cursor c1 = null;
    	String[] selArgs = {phoneNumber, Utilities.formatPhone(contactNumber).trim()};
        String[] selArgsMail = {contactNumber.toString().trim()};
        String contactName = contactNumber;
        String sortby =  "display_name" + " ASC";
        c = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Utilities.phoneProjection,
        		"data1 = ? or data1 = ?", selArgs , sortby);
        c1 = managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, Utilities.emailProjection,
                "mimetype='vnd.android.cursor.item/email_v2' AND data1=?", selArgsMail, sortby);

        // Phone rows come before email rows, so a phone match wins over an email match.
        MergeCursor mc = new MergeCursor(new Cursor[]{c, c1});
        try {
            // If the first row's name is null, length() throws; the catch then lets the method
            // return the original input.
            if (mc.moveToFirst() && mc.getString(0).length() != 0) {
                contactName = mc.getString(0) != null ?
                        mc.getString(0) : contactName;
                mc.close();
                return contactName;
            }
        } catch (NullPointerException ne) {
            mc.close();
        } finally {
            // Whichever path was taken, the merged cursor ends up closed exactly once.
            if (!mc.isClosed()) {
                mc.close();
            }
        }
        return contactName;
    }

    @Override
    protected void applyDisplaySettings() {
        // Intentionally does nothing.
    }

    @Override
	public Resources getResources() {
    	// Runs the locale check on every resource lookup, before the resources are returned.
    	LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}
	/*
     * Brings the previously active application back to the front.
     */
    final void bringRecentAppToFront() {
        // Does nothing when no package name came in the extra. The launch intent is null for a
        // package without a launcher entry, and a failed start is only logged.
        if (recentPackageName.length() > 0) {
            Intent guidanceIntent = getPackageManager().getLaunchIntentForPackage(recentPackageName);
            if (guidanceIntent != null) {
                guidanceIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                guidanceIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                try {
                    getApplicationContext().startActivity(guidanceIntent);
                } catch (ActivityNotFoundException exp) {
                    DebugLog.error(this, exp.getMessage());
                }
            }
        }
    }

    final void startMainActivity() {
        Intent intent = new Intent();
        // Class name is the app package plus ".DROIDRAZR"; for example, package "a.b" gives
        // "a.b.DROIDRAZR".
        final String mainActivityName = getPackageName().concat(".")
                .concat("DROIDRAZR");
        intent.setClassName(NotificationMessageScreen.this, mainActivityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sms_start_startupscreen", true);
        // The cast truncates, so a count of 95.7 is sent as 95.
        intent.putExtra("sms_count_startupscreen", (int) totalCount);
        intent.putExtra("view_now_click", true);
        NotificationMessageScreen.this.startActivity(intent);
    }
     /*
     * @return: the server message count minus the privacy messages
     * and the already deleted messages
     *
     */
    private int getMessageCount() {
        // Result is the total count minus the stored received count minus the number of deleted
        // entries; for example, 50 - 10 - 3 gives 37. Nothing clamps it, so it is negative when
        // the subtractions exceed the total.
        UiEngine uiEngine = UiEngine.initialize(NotificationMessageScreen.this);

        final int privacyCount = uiEngine.getChHelper().getMessageStore().countReceived();

        String[] deletedMsg = AppSettings.getInstance(
                UiEngine.getInstance().getContext())
                .getPlaceMsgDeleted();
        int privacyDeletedCount = 0;
        if(deletedMsg != null && deletedMsg.length > 0) {
            privacyDeletedCount = deletedMsg.length;
        }
        int msgCount = (int) this.totalCount - privacyCount - privacyDeletedCount;
        return msgCount;
    }

    /**
     * Reuses the same layout views as the normal alert, with the percentage fixed at "100".
     */
    private void showInboxFullDialog() {
        TextView title = (TextView) findViewById(R.id.alertTitle);
        title.setText(R.string.IDS_PRODNAME);

        // display of percentage of inbox used.
        TextView percentMessage = (TextView) findViewById(R.id.msg_sms_hint);
        percentMessage.setVisibility(View.VISIBLE);
        // The percentage is inserted into the IDS_INBOX_IS_FULL string through
        // Utilities.formatMessage.
        percentMessage.setText(Utilities
                .formatMessage(
                        NotificationMessageScreen.this,
                        R.string.IDS_INBOX_IS_FULL, new Object[]{"100"}));

        // Explain that the inbox is full.
        TextView msg = (TextView) this.findViewById(R.id.message_text);
        msg.setText(getString(R.string.IDS_YOUR_INBOX_IS_FULL) + " " + getString(R.string.IDS_ERASE_MESSAGES_FROM_INBOX_TO));

        // Erase Now button setup and its handler.
        Button yesBtn = (Button) this.findViewById(R.id.yes_btn);
        yesBtn.setText(R.string.IDS_ERASE_NOW);
        yesBtn.setOnClickListener(new NotificationInboxClickListener(this));

        // Erase Later button and its handler.
        Button noBtn = (Button) this.findViewById(R.id.no_btn);
        noBtn.setText(R.string.IDS_ERASE_LATER);
        noBtn.setOnClickListener(new NotificationCloseClickListener(this));

    }

    /**
     * Resets unread counts, clears notifications and turns sync off before navigating. It opens
     * PlaceMsgShareActivity when the main view is running and the main activity otherwise, then
     * always finishes.
     */
    final void eraseAndOpenMessages() {
        AppSettings.getInstance(this).setUnreadSmsCounts(0, 0);

        UiEngine.initialize(getApplicationContext())
                .getNotificationController().clearNotifications(getApplicationContext());

    	AppSettings.getInstance(this).setSyncState(false);

    	if (UiUtilities.isMainViewRunning((Context) this)) {
    	    Intent intent = new Intent();
            intent.setClass(this, PlaceMsgShareActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	intent.putExtra("sync_new_message", true);
            intent.putExtra("view_now_click", true);
            startActivity(intent);
    	} else {
        	startMainActivity();
        }

        finish();
    }

    @Override
    public void cancel() {

        // Finishes only when this class is not the last entry of commonUiCache. With an empty
        // cache, indexOf gives -1 and size() - 1 is also -1, so nothing happens.
        int index = AppStateHolder.commonUiCache.indexOf(this.getClass());

        if (index != AppStateHolder.commonUiCache.size() - 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.notification_msg);

        View dialogContents = findViewById(R.id.parentPanel);

        int width = this.getWindowManager().getDefaultDisplay().getWidth();

        // Stretches the dialog to the screen width less 24dp.
        dialogContents.setMinimumWidth(width - Utilities.dpToPx(this, 24));

        registerStackListener(this);

        if (getIntent().getStringExtra("notification_recent_pkgname") != null) {
            this.recentPackageName = getIntent().getStringExtra(
                    "notification_recent_pkgname");
        }
        // The extra is required: a missing value throws NullPointerException, and non-numeric text
        // throws NumberFormatException.
        this.totalCount = Double.valueOf(getIntent().getStringExtra(
                "notification_total_number").trim()).doubleValue();

        DebugLog.debug(this, "server count=" + this.totalCount);
        // Above 100 gives the full dialog; 90 through 100 gives the normal alert with a hint;
        // below 90 gives the normal alert only.
        if (this.totalCount > 100.0) {
            showInboxFullDialog();
        } else {
            boolean threshEnabled = false;

            if (this.totalCount >= threshold) {
                threshEnabled = true;
            }

            if (threshEnabled) {
                TextView smsHint = (TextView) findViewById(R.id.msg_sms_hint);
                smsHint.setVisibility(View.VISIBLE);

                // The expression equals totalCount itself. The "##" pattern rounds half-even, so
                // 95 shows "95" and 92.5 shows "92".
                double per = (this.totalCount*100)/100.0d;
                DecimalFormat df = new DecimalFormat("##");
                String sFullPercent = df.format(per);
                smsHint.setText(Utilities.formatMessage(this, R.string.IDS_INBOX_IS_FULL, new Object[]{sFullPercent}));
             }

            String contactName = getIntent().getStringExtra(
                    "notification_text");

            // The text is passed to lookupContactName, which trims it, so a missing
            // "notification_text" extra throws there.
            contactName = lookupContactName(contactName);
            // matches() tests the whole string, so the website title appears only when the name is
            // exactly one hyphen.
            if (contactName != null && contactName.matches("-")) {
                TextView title = (TextView) findViewById(R.id.alertTitle);
                title.setText(R.string.IDS_WEBSITE);
            } else {
                TextView title = (TextView) findViewById(R.id.alertTitle);
                title.setText(R.string.IDS_PRODNAME);
            }

            TextView msgHeaderTitle = (TextView) findViewById(R.id.msg_header_title);
            if (msgHeaderTitle != null) {
                msgHeaderTitle.setText(R.string.IDS_NEW_MESSAGE);
            }

            TextView quoteList = (TextView) findViewById(R.id.message_text);
            // Only a string of 9 to 11 digits is reformatted as a phone number; names and
            // addresses are shown as returned.
            if (contactName != null && contactName.matches("[0-9]{9,11}")) {
                contactName = Utilities.formatPhone(contactName).trim();
            }
            quoteList.setText(contactName);

            quoteList = (TextView) findViewById(R.id.msg_sms_data);

            quoteList.setText(getIntent().getStringExtra("notification_data"));

            Button yesBtn = (Button) this.findViewById(R.id.yes_btn);
            yesBtn.setOnClickListener(new NotificationRefreshClickListener(this));
            Button noBtn = (Button) this.findViewById(R.id.no_btn);
            noBtn.setOnClickListener(new NotificationDismissClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {

        unregisterStackListener(this);
        closeManagedCursors();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sets sync state to true, then falls through to the default handling.
                AppSettings.getInstance(this).setSyncState(true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onResume() {
    	// Only on API level 7, with the main view running and a recent package known, this blocks
    	// the UI thread for up to 7000 ms before resuming, unless notified on this monitor.
    	if (Build.VERSION.SDK_INT == 7
				&& UiUtilities.isMainViewRunning((Context) this) && recentPackageName.length() > 0) {
			synchronized (this) {
				try {
					this.wait(7000L);
				} catch (InterruptedException e) {
					DebugLog.logException(e);
				}
			}
		}
        super.onResume();

        // Notification SMS state is cleared on every resume, after the superclass has resumed.
        UiEngine.initialize(getApplicationContext())
                .getNotificationController().clearSms(this);
    }

	@Override
    public void startManagingCursor(Cursor c) {
		synchronized (managedCursors) {
	        // A cursor already in the list is not added twice, so each one is closed only once.
	        if (!managedCursors.contains(c)) {
	                managedCursors.add(c);
	        }
		}
    }

    @Override
    public void stopManagingCursor(Cursor c) {
    	synchronized (managedCursors) {
    		managedCursors.remove(c);
    	}
    }

    private void closeManagedCursors() {
        synchronized (managedCursors) {
            // Closes every tracked cursor. The list is not emptied afterwards.
            for (Iterator it = managedCursors.iterator(); it.hasNext();) {
                Cursor cursor = (Cursor) it.next();
                cursor.close();
            }
        }
    }
}
