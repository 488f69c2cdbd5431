/*
 * Shows the account screen: the stored license key, whether the account has an update pending or
 * no purchased features, a list of purchased features with expiration dates, and purchase-info
 * lines built from license tokens. onCreate inflates the layout and adds the token lines once.
 * onResume calls redisplayDialog, which sets row visibility from the license key and rebuilds the
 * feature list from the helper's purchased features. The options menu opens the license panel,
 * dispatches an account update request with a listener, goes home or shows the exit dialog.
 * Dialogs are built by id in onCreateDialog, and onPrepareDialog reapplies subscriptionMessage to
 * dialog 2 each time it is shown.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.LicensePanelActivity;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyAccountActivity extends BaseActivity {
    /**
     * String key used in the HashTable to store the feature name
     */
    private static final String KEY_FEATURE_NAME = "feature_name";

    /**
     * Key for the formatted expiration date in each feature row; paired with KEY_FEATURE_NAME in
     * the adapter's from-array, so both keys must stay in step with the to-array of view ids.
     */
    private static final String KEY_FEATURE_EXPIRATION = "feature_expiration";

    private static final int REQUEST_OPTION_ENTER_LICENSE = 1;

    private static final int REQUEST_OPTION_UPDATE = 2;

    /**
     * Dialog id for the expired-subscription notice, whose OK item is handled by
     * OpenLicensePanelClickListener.
     */
    private static final int DIALOG_EXPIRED = 3;

    /**
     * option menu values
     */
    private static final int MENU_ENTER_LICENSE = Menu.FIRST;

    /**
     * Placed one above MENU_ENTER_LICENSE so both ids derive from Menu.FIRST without clashing.
     */
    private static final int MENU_UPDATE_ACCOUNT = Menu.FIRST + 1;

    /**
     * the progress dialog used to show Updating status
     */
    private ProgressDialog3 progressDialog;

    /**
     * Read when dialog 2 is first built and again in onPrepareDialog, so a new value appears on
     * every display of that dialog.
     */
    String subscriptionMessage;
    Handler updateHandler = new DialogMessageHandler(this);

    /**
     * re-fresh the page to display the newly-entered license information
     */
    final void redisplayDialog() {
        // An empty key means no license was entered. With a key, the key row shows and the "need
        // update" row is hidden; the expired row then depends on the purchased feature count.
        if (!AppSettings.getInstance(this).getLicenseKey().equals("")) {
            findViewById(R.id.my_account_license_key).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.my_account_license_key_text)).setText(
                    AppSettings.getInstance(this).getLicenseKey());

            findViewById(R.id.my_account_need_update).setVisibility(View.GONE);

            // A license key with zero purchased features is shown as expired; one or more features
            // hide the expired row.
            if (UiEngine.getInstance().getGjHelper().getPurchasedFeatures().size() == 0) {
                findViewById(R.id.my_account_expired_info).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.my_account_expired_info).setVisibility(View.GONE);
            }

        } else {
            // Without a key only the key and expired rows are hidden; the "need update" row keeps
            // whatever visibility it already had.
            findViewById(R.id.my_account_license_key).setVisibility(View.GONE);
            findViewById(R.id.my_account_expired_info).setVisibility(View.GONE);
        }

        // The feature list is rebuilt on every redisplay, so features gained since the last resume
        // appear.
        getPresenter();

    }

    /**
     * Builds one row map per purchased feature and binds the rows to feature_list through a
     * SimpleAdapter; an empty feature list gives an empty ListView.
     */
    private void getPresenter() {
        ListView listView = (ListView)findViewById(R.id.feature_list);

        List<FeatureRequest> list = UiEngine.getInstance().getGjHelper().getPurchasedFeatures();
        ArrayList<Hashtable<String, String>> contentList = new ArrayList<Hashtable<String, String>>();

        for (int i = 0; i < list.size(); i++) {
            Hashtable<String, String> content = new Hashtable<String, String>();
            content.put(KEY_FEATURE_NAME, list.get(i).getLabel());
            // The feature's priority value is treated as a GPS time, converted to Java time and
            // formatted with style 0 to give the expiration text.
            content.put(KEY_FEATURE_EXPIRATION, Utilities.formatDateStyle(DateTimeUtil
                    .getJavaTimeFromGPSTime(list.get(i).getPriority()), 0));
            contentList.add(content);
        }

        // SimpleAdapter maps the keys to the view ids by position: KEY_FEATURE_NAME to
        // feature_name, KEY_FEATURE_EXPIRATION to feature_expiration.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this,
                contentList, // data source
                R.layout.feature_list, // ListItem XML implementation
                // a map (key pairs value)
                new String[] {
                        KEY_FEATURE_NAME, KEY_FEATURE_EXPIRATION
                },
                // corresponding to the two Text codes of the layout
                // file
                new int[] {
                        R.id.feature_name, R.id.feature_expiration
                });

        listView.setAdapter(listItemAdapter);
    }

    /**
     * Adds "update account" and then "enter license", both with order 0, and then inflates the
     * shared home and exit items from basic_option_menu.
     */
    @Override
    public final void populateOptionsMenu(Menu menu) {
        menu.add(0, MENU_UPDATE_ACCOUNT, 0, R.string.IDS_UPDATE_ACCOUNT).setIcon(
                R.drawable.menu_sync);
        menu.add(0, MENU_ENTER_LICENSE, 0, R.string.IDS_ENTER_LICENSE).setIcon(
                R.drawable.menu_key);
        this.getMenuInflater().inflate(
                R.menu.basic_option_menu, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);
        UiUtilities.applyTextStyle(this, (TextView)findViewById(R.id.my_account_title),
                R.string.IDS_MY_ACCOUNT);

        // add valid purchase info to this page
        LinearLayout purchaseInfoLayout = (LinearLayout)findViewById(R.id.my_account_purchase_info);
        // Tokens come in pairs: token 2i is the display text and token 2i+1 a link, or empty for
        // none. With a token length of 2 the loop reads tokens 0 through 3 and adds two views.
        if (AppSettings.getInstance(this).getLicenseTokens() != null) {
            String[] tokens = AppSettings.getInstance(this).getLicenseTokens();
            for (int i = 0; i < AppSettings.getInstance(this).getLicenseTokenLength(); i++) {

                TextView purchaseInfo = (TextView)View.
                        inflate(this, R.layout.purchase_info, null);
                // Plain text is set first and is only replaced by a spannable copy when the pair
                // carries a link.
                purchaseInfo.setText(tokens[2 * i]);

                if (!"".equals(tokens[2 * i + 1])) {
                    String refUrl = tokens[2 * i + 1];
                    // Setting the text again with BufferType.SPANNABLE is what makes the cast to
                    // Spannable below valid, and LinkMovementMethod lets the span react to taps.
                    purchaseInfo.setText(tokens[2 * i], TextView.BufferType.SPANNABLE);
                    purchaseInfo.setMovementMethod(LinkMovementMethod.getInstance());

                    // Make the whole text a clickable UrlSpan for the link.
                    ((Spannable)purchaseInfo.getText()).setSpan(
                            new UrlSpan(this, refUrl), 0, purchaseInfo.getText().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Runs only in onCreate, so resuming does not add the purchase lines a second
                // time.
                purchaseInfoLayout.addView(purchaseInfo);
            }
        }
    }

    @Override
    protected final Dialog onCreateDialog(final int aiAlert) {
        switch (aiAlert) {
            // Id 1 builds an indeterminate progress dialog, kept in progressDialog, whose back key
            // goes to BackKeyListener.
            case 1:
                progressDialog = DialogFactory.createKeyableProgressDialog(this,
                        new BackKeyListener(this));
                progressDialog.setMessage(getString(R.string.IDS_UPDATE)
                        + getString(R.string.IDS_ELLIPSIS));
                progressDialog.setIndeterminate(true);
                return progressDialog.asAlertDialog();
            // Id 2 is a non-cancelable message dialog with a single OK item that goes to
            // NoOpClickListener.
            case 2:
                AlertDialog dialog = DialogFactory.createContextDialog(this, false)
                        .setCancelable(false)
                        .setMessage(subscriptionMessage)
                        .setItems(R.string.IDS_OK,
                                new NoOpClickListener(this))
                        .build();
                return dialog;
            case DIALOG_EXPIRED:
                AlertDialog expireDialog = DialogFactory.createContextDialog(this, true)
                        .setCancelable(false)
                        .setMessage(getString(R.string.IDS_YOUR_SUBSCRIPTION_HAS_EXPIRED))
                        .setItems(R.string.IDS_OK,
                                new OpenLicensePanelClickListener(this))
                        .build();
                return expireDialog;
            // Shared exit dialog id, also handled by the other screens in this package.
            case 3927450:
                return UiUtilities.createExitDialog(this);
            default:
                return null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem aiItem) {
        // Starts true so every item matched below counts as handled.
        boolean result = true;

        switch (aiItem.getItemId()) {
            case MENU_ENTER_LICENSE:
                Intent intent = new Intent(MyAccountActivity.this, LicensePanelActivity.class);
                startActivity(intent);
                break;

            case MENU_UPDATE_ACCOUNT:
                // Dispatches request 60002 with no arguments; MyAccountListener, bound to this
                // activity, receives the outcome.
                UiEngine.getInstance().dispatch(60002, null, new MyAccountListener(this));

                break;
            case R.id.menu_home:
                AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
                // The exit dialog is shown through a runnable that UiUtilities runs once the
                // activity is ready.
                Runnable mShowDialog = new ShowAccountDialogTask(this);
                UiUtilities.runWhenReady(this, mShowDialog);
                break;
            default:
                result = super.onContextItemSelected(aiItem);
                break;
        }
        return result;
    }

    @Override
    protected final void onPrepareDialog(final int aiAlert, final Dialog adDialog) {
        // The framework reuses a dialog after first creating it, so dialog 2's text must be set
        // here to show the current subscriptionMessage.
        super.onPrepareDialog(aiAlert, adDialog);
        switch (aiAlert) {

            case 2:
                ((ThemedDialog)adDialog).setMessage(subscriptionMessage);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, which covers the return from the license panel opened through
        // the menu.
        redisplayDialog();
    }
}
