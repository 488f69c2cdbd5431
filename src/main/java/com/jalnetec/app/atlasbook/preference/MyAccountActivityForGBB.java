/*
 * Shows the bundles held in the session state and lets the user unsubscribe from a bundle that
 * carries a cancel feature code. onResume calls redisplayDialog, which loads the bundle list into
 * bundles and binds it through PurchaseBundleAdapter. It also sets the list background and the
 * unsubscribe button from whether the server message offers bundles. prepareOptionsMenu scans
 * bundles for the first one with a cancel code, stores its title in bundleTitle and shows the
 * unsubscribe item only then. The dialogs built in onCreateDialog read bundleTitle, validationMode
 * and lastError, so those must be set before the matching showDialog call.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

/**
 * Shows the user's entitlement status information, based on the purchased
 * bundles.
 */

public class MyAccountActivityForGBB extends BaseActivity {

    /**
     * Value 0 serves both as a validationMode value and as the id of the first unsubscribe prompt
     * in onCreateDialog.
     */
    private static final int MODE_LICENSE = 0;

    /**
     * Validation mode
     */
    private static final int MODE_SUBSCRIPTION = 1;

    /**
     * Request error dialog id.
     */
    public static final int DIALOG_VALIDATING_REQUEST = 11;

    /**
     * Unsubscribe progress dialog id.
     */
    public static final int DIALOG_UNSUBSCRIBE_REQUEST = 10;

    /**
     * Bound in onCreate with its header view enabled; it receives a fresh adapter on every
     * redisplay.
     */
    private CustomListView bundleList;

    /**
     * Visible only when the server message offers at least one bundle.
     */
    private Button unsubscribeButton;

    /**
     * Unsubscribe menu id.
     */
    private static final int MENU_UNSUBSCRIBE = Menu.FIRST;

    /**
     * Title of the first bundle with a cancel code, set in prepareOptionsMenu and inserted into
     * both confirmation prompts; it stays null until the menu has been prepared with such a
     * bundle.
     */
    private String bundleTitle;

    /**
     * Chooses the progress message of DIALOG_UNSUBSCRIBE_REQUEST; its default 0 equals
     * MODE_LICENSE.
     */
    int validationMode;

    /**
     * Raw Vector whose elements are cast to PurchaseOption.Bundle; reloaded on every resume and
     * null when the session state returns none.
     */
    private Vector bundles;

    /**
     * Error whose text DIALOG_VALIDATING_REQUEST shows through ErrorMessages.
     */
    NBException lastError;

    final void redisplayDialog() {
        // Get the purchased bundles
        bundles = AtlasSessionState.getList();
        // Show the purchased bundles if any
        if (bundles != null) {
            ((LinearLayout)findViewById(R.id.subscriberList)).setVisibility(View.VISIBLE);
            // A null list hides the subscriber area with INVISIBLE, so it still takes up its
            // layout space.
            getPresenter();
        } else {
            ((LinearLayout)findViewById(R.id.subscriberList)).setVisibility(View.INVISIBLE);
        }
        // Each check guards the next against null, and an empty bundle list counts as no offer;
        // the background colour and the button visibility always change together.
        if (AtlasSessionState.getServerMessage() != null &&
                AtlasSessionState.getServerMessage().getPurchaseOption() != null &&
                AtlasSessionState.getServerMessage().getPurchaseOption().getBundles().size() > 0) {
            ThemeManager.getInstance().applyListBackground(bundleList, R.color.eden_light);
            unsubscribeButton.setVisibility(View.VISIBLE);
        } else {
            ThemeManager.getInstance().applyListBackground(bundleList,
                    R.color.rta_list_bgr_color);
            unsubscribeButton.setVisibility(View.GONE);
        }
    }

    private void getPresenter() {
        PurchaseBundleAdapter myAdapter = new PurchaseBundleAdapter(this, bundles);
        bundleList.setAdapter(myAdapter);

    }

    /**
     * Dispatches request 70005 with an empty argument array, and MyAccountCallback receives the
     * result; UiEngine.initialize is called with this activity rather than getInstance.
     */
    final void postPrivacyFeedback() {
        UiEngine.initialize(
                this).dispatch(70005,
                new Object[0], new MyAccountCallback(
                        this));
    }

    /**
     * Adds the unsubscribe item first; prepareOptionsMenu decides on each menu preparation whether
     * it is visible.
     */
    @Override
    public void populateOptionsMenu(final Menu aoMenu) {
        aoMenu.add(0, MENU_UNSUBSCRIBE, 0, R.string.IDS_UNSUBSCRIBE).setIcon(
                R.drawable.my_account_unsubscribe);
        this.getMenuInflater().inflate(
                R.menu.basic_option_menu, aoMenu);
    }

    /**
     * For bundles A with no cancel code, B and C both with one, the loop stops at B, so
     * bundleTitle becomes B's title and the item is shown.
     */
    @Override
    public void prepareOptionsMenu(final Menu adMenu) {
        boolean unSubscribeFlag = false;
        if (null != bundles) {
            for (int i = 0; i < bundles.size(); i++) {
                PurchaseOption.Bundle bundle = (PurchaseOption.Bundle)bundles.get(i);
                String[] featureCodes = bundle.getFeatureCodes();
                if (FeatureRequest.containsCancel(featureCodes)) {
                    unSubscribeFlag = true;
                    bundleTitle = bundle.getTitle();
                    break;
                }
            }
        }
        // With no match, bundleTitle keeps any title from an earlier preparation while the item is
        // hidden.
        if (unSubscribeFlag) {
            adMenu.findItem(MENU_UNSUBSCRIBE).setVisible(true);
        } else {
            adMenu.findItem(MENU_UNSUBSCRIBE).setVisible(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtilities.hideWindowTitle(this);
        this.setContentView(R.layout.myaccount_view);

        UiUtilities.applyTextStyle(this, (TextView)findViewById(R.id.fb_name), R.string.IDS_MY_ACCOUNT);
        ((TextView)findViewById(R.id.view_desc)).setText(R.string.IDS_CURRENT_SERVICE);

        // Button01 is the unsubscribe button; its clicks go to BundleListClickListener.
        unsubscribeButton = (Button)findViewById(R.id.Button01);
        unsubscribeButton.setOnClickListener(new
                BundleListClickListener(this));
        bundleList =
                (CustomListView)findViewById(R.id.bundle_chose_list);

        bundleList.setHeaderViewEnabled(true);

    }

    @Override
    protected Dialog onCreateDialog(final int aiAlert) {
        // Dialog 0 is the first prompt, naming bundleTitle; YES goes to MyAccountRetryListener and
        // the neutral NO to MyAccountDismissListener.
        if (aiAlert == MODE_LICENSE) {
            AlertDialog dialog = DialogFactory.createContextDialog(this, true).setMessage(
                    Utilities.formatTemplate(getApplicationContext(),
                            R.string.IDS_UNSUBSCRIBE_ALLOWS_YOU_TO_CANCEL,
                            new String[] {
                                bundleTitle
                            }))
                    .setItems(R.string.IDS_YES,
                            new MyAccountRetryListener(this))
                    .setNeutralButton(R.string.IDS_NO,
                            new MyAccountDismissListener(this))
                    .build();
            return dialog;
        } else if (aiAlert == MODE_SUBSCRIPTION) {
            // Dialog 1 asks for a second confirmation with the same title; YES goes to
            // MyAccountConfirmListener and NO to MyAccountCancelListener.
            AlertDialog dialog = DialogFactory.createContextDialog(this, true).setMessage(
                    Utilities.formatTemplate(getApplicationContext(),
                            R.string.IDS_SELECT_YES_TO_CONFIRM,
                            new String[] {
                                bundleTitle
                            }))
                    .setItems(R.string.IDS_YES,
                            new MyAccountConfirmListener(
                                    this))
                    .setNeutralButton(R.string.IDS_NO,
                            new MyAccountCancelListener(
                                    this))
                    .build();
            return dialog;
        } else if (aiAlert == DIALOG_UNSUBSCRIBE_REQUEST) {
            // A progress dialog with no key listener; its message is picked from validationMode
            // when the dialog is first created, and any mode other than 0 or 1 leaves it without a
            // message.
            ProgressDialog3 dialog = DialogFactory.createKeyableProgressDialog(this, null);

            if (validationMode == MODE_SUBSCRIPTION) {
                dialog.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION) +
                        getString(R.string.IDS_ELLIPSIS));
            } else if (validationMode == MODE_LICENSE) {
                dialog.setMessage(getString(R.string.IDS_VALIDATING_LICENSE) +
                        getString(R.string.IDS_ELLIPSIS));
            }
            // Cancelling the progress dialog is handed to CancelDismissListener2.
            dialog.setOnCancelListener(new CancelDismissListener2(this));
            return dialog.asAlertDialog();
        } else if (aiAlert == DIALOG_VALIDATING_REQUEST) {
            // Notice dialog whose text comes from lastError; its button goes to
            // FinishOnClickListener.
            return ThemeManager.getInstance().createNoticeDialog(
                    this, new FinishOnClickListener(this),
                    ErrorMessages.getErrorMessage(lastError));
        } else if (aiAlert == 3927450) {
            return UiUtilities.createExitDialog(this);
        }

        return null;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem aiItem) {
        boolean result = true;
        switch (aiItem.getItemId()) {
            case MENU_UNSUBSCRIBE:
                // The unsubscribe flow opens with dialog 0, the MODE_LICENSE prompt.
                showDialog(MODE_LICENSE);
                break;
            case R.id.menu_home:
                AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
                Runnable mShowDialog = new MyAccountShowDialogRunnable(this);
                UiUtilities.runWhenReady(this, mShowDialog);
                break;
            default:
                // Unmatched items return false so other handlers may process them.
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the bundles on every resume, so a finished unsubscribe shows on return.
        redisplayDialog();
    }
}
