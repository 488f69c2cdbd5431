/*
 * Lets the user enter a license key, with dialogs for validation progress, messages and exit. The
 * force_input_license extra hides Home, sends Back to LicensePanelShowDialogTask and, unless
 * from_my_account is set, makes exit ask yes or no. The key field is prefilled with the stored key
 * when input is forced and a key exists, otherwise with the ABNV5- prefix. redisplayDialog
 * compares the field with that prefix to decide whether leaving needs confirmation. Purchase info
 * rows come from stored license tokens, and licenseCallback and handler2 both hold this activity.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

public class LicensePanelActivity extends BaseActivity
{
  public static final String FORCE_INPUT_LICENSE_EXTRA = "force_input_license"; //$NON-NLS-1$
  public static final String FROM_MY_ACCOUNT_EXTRA = "from_my_account"; //$NON-NLS-1$

  /**
   * Set from the intent in onCreate; read by the menu, the exit dialog and the back key handling.
   */
  boolean forceInputLicense = false;
  boolean fromMyAccount = false;

  boolean licenseLocked = false;
  /**
   * Text for the message dialog; onCreateDialog and onPrepareDialog both read it, so set it before
   * that dialog is shown.
   */
  String dialogMessage;

  EditText licenseKeyField;
  /**
   * Holds the last validation dialog built; null until that dialog is first created.
   */
  private ProgressDialog3 validationDialog;
  private final int validatingDialogId = 1;
  private final int messageDialogId = 2;

  /**
   * Both helpers are built with this activity, so each instance has its own callback and handler.
   */
  StatusCallback licenseCallback = new LicensePanelAuthCallback(this);

  Handler handler2 = new LicensePanelDialogHandler(this);

  /**
   * Rejects strings shorter than 10 characters, then checks for the ABNV5- prefix ignoring case:
   * abnv5-1234 (10 characters) passes, while ABNV5-12 (8) fails on length. A null argument throws.
   */
  boolean isLicenseKey(String s)
  {
    if (s.length() < 10)
    {
      return false;
    }
    final String PREFIX = "ABNV5-"; //$NON-NLS-1$
    return (s.toLowerCase().startsWith(PREFIX.toLowerCase()));
  }

  /**
   * False only when the trimmed field is exactly ABNV5-, the prefix alone; any other text,
   * including an empty field or the prefix in lower case, counts as an edit that needs
   * confirmation.
   */
  private boolean redisplayDialog()
  {
    if (licenseKeyField.getText().toString().trim()
        .equals("ABNV5-")) //$NON-NLS-1$
    {
      return false;
    }
    return true;
  }

  /**
   * Populates the option menu.
   * 
   * @param menu
   *          The option menu to be populated.
   */
  @Override
  public void populateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.basic_option_menu, menu);
  }

  /**
   * Prepares the option menu; the home item is hidden while a license
   * must be entered.
   * 
   * @param menu
   *          The option menu to be prepared.
   */
  @Override
  public void prepareOptionsMenu(Menu menu)
  {
    // Hides Home while input is forced, so the menu offers no way back out of entry.
    if (forceInputLicense)
    {
      menu.findItem(R.id.menu_home).setVisible(false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.license_panel);

    forceInputLicense = getIntent().getBooleanExtra(
        FORCE_INPUT_LICENSE_EXTRA, false);
    fromMyAccount = getIntent().getBooleanExtra(
        FROM_MY_ACCOUNT_EXTRA, false);

    licenseKeyField = (EditText) findViewById(R.id.license_key);

    // The stored key is used only when input is forced and the key is not empty; a null stored key
    // would make equals throw.
    if (forceInputLicense
        && !AppSettings.getInstance(this).getLicenseKey()
            .equals("")) //$NON-NLS-1$
    {
      licenseKeyField.setText(AppSettings.getInstance(this)
          .getLicenseKey());
    }
    else
    {
      licenseKeyField.setText("ABNV5-"); //$NON-NLS-1$
    }

    ((Button) findViewById(R.id.license_panel_submit))
        .setOnClickListener(new LicensePanelValidateClickListener(this));
    
    Button btn = (Button) findViewById(R.id.license_panel_skip);
    btn.setOnClickListener(new LicensePanelSubmitClickListener(this));
    if (forceInputLicense)
    {
      btn.setVisibility(View.GONE);
    } else
    {
      btn.setVisibility(View.GONE);
    }

    LinearLayout ll = (LinearLayout)findViewById(R.id.license_purchase_info);
    // Tokens come in pairs: index 2*i holds the text shown and 2*i+1 a link, so token i=1 uses
    // elements 2 and 3; the array must hold at least twice getLicenseTokenLength() entries.
    if(AppSettings.getInstance(this).getLicenseTokens() != null)
    {
      String[] tokenVal = AppSettings.getInstance(this).getLicenseTokens();
      for(int i = 0; i < AppSettings.getInstance(this).getLicenseTokenLength(); i++)
      {
        TextView tv = (TextView) View.inflate(this, R.layout.purchase_info, null);
        tv.setText(tokenVal[2*i]);
        // An empty link leaves a plain row; a non-empty one turns the whole row into a span that
        // opens the link through UrlClickableSpan.
        if(!"".equals(tokenVal[2*i+1])) //$NON-NLS-1$
        {
          String link = tokenVal[2*i+1];
          // Setting the text again as SPANNABLE lets getText be cast to Spannable for setSpan; the
          // span runs from index 0 to the full text length.
          tv.setText(tokenVal[2*i], TextView.BufferType.SPANNABLE);
          tv.setMovementMethod(LinkMovementMethod.getInstance());
          Spannable s = (Spannable)tv.getText();
          s.setSpan(new UrlClickableSpan(this, link), 0, tv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);          
        }
        ll.addView(tv);
      }
    }
  }

  @Override
  final protected Dialog onCreateDialog(int id)
  {
    // Android calls this once per id and caches the result, which is why onPrepareDialog refreshes
    // the message dialog's text.
    switch (id)
    {
      // Exit dialog
      case 3927450:
        // Forced entry outside My Account asks for confirmation, with Yes as a list item and No as
        // the neutral button; every other case uses the shared exit dialog.
        if (forceInputLicense && !fromMyAccount)
        {
          // Ask for confirmation before exiting.
          DialogBuilder2 builder = DialogFactory.createContextDialog(
              this, true);

          builder
              .setMessage(
                  getString(R.string.IDS_EXIT_PRODNAME))
              .setItems(
                  R.string.IDS_YES,
                  new LicensePanelCancelListener(this))
              .setNeutralButton(
                  R.string.IDS_NO,
                  new LicensePanelDismissListener(this));

          return builder.build();
        } else
        {
          return UiUtilities.createExitDialog(this);
        }

      case validatingDialogId:
        // Stored in validationDialog, with a LicensePanelBackKeyListener bound to this activity
        // for key handling while it shows.
        validationDialog = DialogFactory
            .createKeyableProgressDialog(
                this,
                new LicensePanelBackKeyListener(this));

        validationDialog.setMessage(getString(R.string.IDS_VALIDATING_LICENSE)
            + getString(R.string.IDS_ELLIPSIS));
        validationDialog.setIndeterminate(true);

        return validationDialog.asAlertDialog();
      // Create the dialog for showing message
      case messageDialogId:
        // Not cancelable, so it closes only through OK, which LicensePanelNoopDialogListener
        // handles.
        return DialogFactory
            .createContextDialog(this, true)
            .setCancelable(false)
            .setMessage(dialogMessage)
            .setItems(
                R.string.IDS_OK,
                new LicensePanelNoopDialogListener(this))
            .build();

      default:
        // Unknown ids produce no dialog.
        return null;
    }
  }

  @Override
  final public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Without forced input, Back on an edited field shows a confirmation and consumes the key,
        // while an unedited field lets the base class handle Back. With forced input, the dialog
        // task runs once the activity is ready and false is returned.
        if (!forceInputLicense)
        {
          if (redisplayDialog())
          {
                        UiUtilities
                            .showAlertDialog(
                                this,
                          R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                          R.string.IDS_YES, R.string.IDS_NO);
            return true;
          }

          return super.onKeyDown(keyCode, msg);
        } else
        {
          UiUtilities.runWhenReady(this, new LicensePanelShowDialogTask(this));
            return false;
        }
    }

    // Keys other than Back return false here without reaching the base class.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    switch (item.getItemId()) {
      // Home asks for confirmation only when the field differs from the bare prefix; otherwise it
      // leaves navigation at once through AppNavigator.
      case R.id.menu_home:
        // Confirm abort dialog
        if (redisplayDialog())
        {
          UiUtilities
              .showConfirmDialog(
                  this,
                  R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                  R.string.IDS_YES,
                  R.string.IDS_NO,
                  new LicensePanelSettingsClickListener(this),
                  null);
        } else
        {
          AppNavigator.exitNavigation(this);
        }
        break;

      case R.id.menu_exit:
        // The exit item runs its dialog task once the activity is ready.
        UiUtilities.runWhenReady(this, new LicensePanelDialogTask(this));
        break;

      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  final protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);

    switch (id)
    {
      // A cached dialog keeps its old text, so the current dialogMessage is applied each time the
      // message dialog is shown.
      case messageDialogId:
        ((ThemedDialog) dialog).setMessage(dialogMessage);
        break;
    }
  }

}
// vim: sw=2 ts=2 noet
