/*
 * Drives the advanced settings screen. onCreate inflates the entries from an XML resource, looks
 * up the privacy, share-traffic, account, license, custom-category and 3D-cities entries by key,
 * and attaches click listeners to them. onResume then syncs the custom-category entry and the
 * privacy and share summaries with AppSettings. Dialogs are built on demand in onCreateDialog from
 * the public int ids declared at the top. The options menu's clear-all action follows
 * Utilities.isTrackingEnabled in both onPrepareOptionsMenu and onMenuItemSelected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class AdvancedPreferenceScreen extends BasePreferenceActivity {

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog. They must stay distinct
	 * from each other and from the exit-dialog id handled there.
	 */
	public static final int DIALOG_LICENSE_PROGRESS = 10;

	public static final int DIALOG_LICENSE_AGREEMENT = 11;

	public static final int DIALOG_REQUEST_FAILED = 12;

	public static final int DIALOG_CLEAR_CONFIRM = 13;
	
	public static final int DIALOG_ID_14 = 14;
	
	public static final int DIALOG_ID_15 = 15;
	
	public static final int DIALOG_ID_16 = 16;

	public static final int DIALOG_SUBSCRIPTION_PROGRESS = 17;

	public static final int DIALOG_PLEASE_WAIT = 18;

	private ChildListPreference shareTrafficPreference;

	private ChildListPreference privacyTypePreference;

	private Preference eulaButton;
	
	private Preference customCategory;

	private Preference preference3dCities;

	/**
	 * HTML rendered as the title of the license-agreement dialog. It is read only when that dialog
	 * is first created, so it must be set before then.
	 */
	public String licenseText;

	Preference myAccountPreference;

	public CharSequence dialogTitle;

	/**
	 * Created at field initialisation so that onCreate can request the title feature before
	 * super.onCreate runs.
	 */
	private WindowTitleHelper titleBar = new WindowTitleHelper(this, R.layout.pref_fake_title);

	/**
	 * Binds the feature id and country codes to this activity in a task object. onCreate passes
	 * "SCCP" with null country codes.
	 */
	private PurchaseHandler createBundleFilter(String featureId, String[] countryCodes)	{
		return new AdvancedPreferenceScreenTask(this, featureId, countryCodes);
	}

	private void setupEulaButton()
	{
		// findPreference returns null when the XML has no "button_eula" key, in which case the
		// next line throws a NullPointerException.
		eulaButton = findPreference("button_eula");
		eulaButton.setOnPreferenceClickListener(new AdvancedPreferenceClickListener(this));		
	}

	/**
	 * Composes the summary from up to two labels. For example, share value "0" with Wi-Fi
	 * collection on gives the traffic label, ", ", then the Wi-Fi label. Any other value with
	 * Wi-Fi off gives an empty summary. The traffic label appears only for the stored value "0".
	 */
	private void updateShareSummary() {
		if (shareTrafficPreference != null) {
			String value = AppSettings.getInstance(this).getShareTraffic();
			boolean wifiEnabled = AppSettings.getInstance(this).isWifiCollectEnabled();
			StringBuffer summary = new StringBuffer();
			if (value.equals("0")) {
				summary.append(getString(R.string.IDS_SHARE_TRAFFIC));
			}
			if (wifiEnabled) {
				if (value.equals("0")) {
					summary.append(", ");
				}
				summary.append(getString(R.string.IDS_SHARE_WIFI));
			}
			shareTrafficPreference.setSummary(summary.toString());
		}
	}

	/**
	 * Maps the stored privacy value to a label, ignoring case, so "ask" and "ASK" both show
	 * IDS_ASK. Any value other than Ask, Allow or Deny leaves the summary empty.
	 */
	public void updatePrivacySummary()
	{
		if (privacyTypePreference != null)
		{
			String value = AppSettings.getInstance(this).getPrivacyTypeValue();
			String summary = "";
			if (value.equalsIgnoreCase("Ask"))
			{
				summary = getString(R.string.IDS_ASK);
			}	
			else if (value.equalsIgnoreCase("Allow"))
			{
				summary = getString(R.string.IDS_ALLOW);
			}
			else if (value.equalsIgnoreCase("Deny"))
			{
				summary = getString(R.string.IDS_DENY);
			}

			privacyTypePreference.setSummary(summary);
		}
	}

	/**
	 * Passes both filters as extras under "filter_featureId" and "filter_countrycode". The country
	 * codes may be null. The activity is started from UiEngine's context, not from this one.
	 */
	protected void launchBundleList(String featureId, String[] countryCodes)
	{
		Intent i = new Intent(this, BundleListActivity.class);
		i.putExtra("filter_featureId", featureId);
		i.putExtra("filter_countrycode", countryCodes);
		UiEngine.getInstance().getContext().startActivity(i);
	}

	@Override
	public Resources getResources() {
		// Runs LocaleUtils.verifyLocale on the base context before every resource lookup, so each
		// getString and getText on this screen goes through it first.
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the stored locale after the superclass has handled the new configuration.
		LocaleUtils.applyStoredLocale(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before super.onCreate, while window features can still be requested.
		titleBar.requestTitleFeature();
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.advanced);

		// The keys come from string resources, and the casts require these entries to be declared
		// as ChildListPreference in the XML.
		privacyTypePreference = (ChildListPreference) findPreference(getText(R.string.privacy_type));
		shareTrafficPreference = (ChildListPreference) findPreference(getText(R.string.share_traffic));
		myAccountPreference = (Preference) findPreference(getResources().getString(R.string.IDS_MY_ACCOUNT));

		Intent intent = new Intent();
		
		if ( "11".equals("5") ) {
			intent.setClass(this, MyAccountActivity.class);
		}
		else
		{
			intent.setClass(this, MyAccountActivityForGBB.class);
		}
		// The listener receives the intent prepared above, so the class set on it decides which
		// account activity opens.
		myAccountPreference.setOnPreferenceClickListener(new PreferenceIntentClickListener(this, intent));
		setupEulaButton();
		
		// Kept in a field so onResume can add the entry back after it has been removed.
		customCategory = (Preference) findPreference(getResources().getString(R.string.IDS_CUSTOM_CATEGORY));

		// Here we initialize the bundle preference.
		preference3dCities = (Preference) findPreference(getResources().getString(R.string.preference_3d_cities));
		CityListLauncher cld = new CityListLauncher(this);

		// This one task instance is shared with the 3D-cities click listener, together with the
		// city list launcher.
		PurchaseHandler t = createBundleFilter("SCCP", null);

		preference3dCities.setOnPreferenceClickListener(new SccpPreferenceClickListener(this, cld, t));

		//setup title
		titleBar.setTitle(getResources().getString(R.string.IDS_ADVANCED));
	}

	/**
	 * The framework calls this only the first time each id is shown and reuses the returned dialog
	 * afterwards. Ids not handled here fall through to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog result = null;

		switch (id)
		{
			case DIALOG_LICENSE_PROGRESS:
			{
				ProgressDialog3 pd = DialogFactory.createCancelableProgressDialog(this, null);
				pd.setMessage(getString(R.string.IDS_GETTING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
				pd.setOnCancelListener(new RequestCanceledListener(this));
				result = pd.asAlertDialog();
				break;
			}

			case DIALOG_LICENSE_AGREEMENT:
			{
				DialogBuilder2 db = DialogFactory.createBasicDialog(this, true);
				db.setMessage(getString(R.string.IDS_LICENSE_AGREEMENT));
				db.setTitleText(Html.fromHtml(licenseText)).setCanceledOnTouchOutside(false);

				db.setPositiveButton(getString(R.string.IDS_OK), new DismissOnClickListener(this)).setCanceledOnTouchOutside(true);
				result = db.build();
				break;
			}

			case DIALOG_REQUEST_FAILED:
				result = ThemeManager.getInstance().createNoticeDialog(this, new AdvancedFinishListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
				break;

			case DIALOG_CLEAR_CONFIRM:

				DialogBuilder2 db = DialogFactory.createBasicDialog(this, false);
				db.setMessageResAlt(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.IDS_WARNING));
				db.setFullScreen(true).setTitleText(getString(R.string.IDS_THIS_WILL_DELETE_ALL_PRODNAME_D));
				db.setItems(R.string.IDS_YES, new AdvancedPreferenceScreenClickListener(this));
				db.setNeutralButton(R.string.IDS_NO, new AdvancedScreenNoOpListener(this));
				result = db.build();

				break;

			case DIALOG_SUBSCRIPTION_PROGRESS:
				ProgressDialog3 pd = DialogFactory.createCancelableProgressDialog(this, null);
				String s = getString(R.string.IDS_VALIDATING_SUBSCRIPTION);
				pd.setMessage(s + getString(R.string.IDS_ELLIPSIS));
				pd.setOnCancelListener(new AdvancedPreferenceScreenCancelListener(this));
				result = pd.asAlertDialog();
				break;

			case DIALOG_PLEASE_WAIT:
				ProgressDialog3 pd2 = DialogFactory.createCancelableProgressDialog(this, null);
				pd2.setMessage(getString(R.string.IDS_PLEASE_WAIT));
				// Unlike the other progress dialogs, this one cannot be cancelled, so the wait
				// can't be dismissed by the user.
				pd2.setCancelable(false);
				result = pd2.asAlertDialog();
				break;

			// Exit confirmation built by UiUtilities. AppPreferences handles the same literal id.
			case 3927450:
				result = UiUtilities.createExitDialog(this);
				break;

			default:
				result = super.onCreateDialog(id);
				break;
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.preference_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.openMainView(this);
							break;
			case R.id.menu_exit:
				Runnable sd = new AdvancedShowDialogTask(this);
				UiUtilities.runWhenReady(this, sd);
							break;
			case R.id.master_clear:
				// While tracking is enabled the clear is refused with an error callback instead of
				// the confirmation. onPrepareOptionsMenu also disables the item in that state.
				if (Utilities.isTrackingEnabled()) 
				{
					DialogLauncher.showErrorWithCallback(0, null);
				}
				else
				{
					showDialog(DIALOG_CLEAR_CONFIRM);
				}
				break;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Recomputed each time the menu is about to be shown, so the enabled state follows the
		// current tracking flag.
		if (Utilities.isTrackingEnabled())
		{
			MenuItem clearallItem = menu.findItem(R.id.master_clear);
			clearallItem.setEnabled(false);
		}
		else
		{
			MenuItem clearallItem = menu.findItem(R.id.master_clear);
			clearallItem.setEnabled(true);
		}

		// The home item is hidden when the stored home setting is "map".
		if ( AppSettings.getInstance(this).getHome().equals("map"))
		{
			menu.findItem(R.id.menu_home).setVisible(false);
		}	

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		// Shows the custom-category entry only when AppSettings reports at least one custom
		// category. If the list is empty, the entry is removed. Otherwise it is re-added only when
		// a lookup by its key finds nothing, so repeated resumes never add it twice.
		String[] customCategories = AppSettings.getInstance(getApplicationContext()).getAvailableCustomPois();
		
		if (customCategories.length == 0)
		{
			if (customCategory != null)
			{
				getPreferenceScreen().removePreference(customCategory);
			}
		}
		else
		{
			if (getPreferenceScreen().findPreference(getResources().getString(R.string.IDS_CUSTOM_CATEGORY)) == null)
			{
				getPreferenceScreen().addPreference(customCategory);
			}
		}
		super.onResume();
		// Summaries are refreshed on every resume, after the superclass, so changes made in child
		// screens show up on return.
		updatePrivacySummary();
		updateShareSummary();
		updateShareSummary();
	}
}
