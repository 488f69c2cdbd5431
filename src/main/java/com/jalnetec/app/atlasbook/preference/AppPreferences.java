/*
 * Builds the general preferences screen. initPreferences inflates the XML and marks the UiEngine
 * eh helper active, and onDestroy clears that flag. In test mode it wires the developer entries
 * (logs, dumps, server switch, sensors, JCC log options, speed limit, lane display) to listeners
 * and seeds their state from AppSettings. Outside test mode it turns the QA logs off and removes
 * the "DevTools" group. onResume removes the audio and navigation entries when the "NAVITRF"
 * feature is off, or rebuilds the screen to restore them. When logSettingChanged is true, onPause
 * starts or stops QALogUtility to match the stored QA-log setting.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.QALogUtility;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

public class AppPreferences extends BasePreferenceActivity {

	/**
	 * Dialog ids for onCreateDialog. Ids 10 to 13 share their values with
	 * AdvancedPreferenceScreen, but the please-wait id here is 14 rather than 18.
	 */
	public static final int DIALOG_DOWNLOADING_RESULTS = 10;

	public static final int DIALOG_LICENSE_AGREEMENT = 11;

	public static final int DIALOG_REQUEST_FAILED = 12;

	public static final int DIALOG_CLEAR_CONFIRM = 13;

	public static final int DIALOG_PLEASE_WAIT = 14;

	public String licenseText;

	public CharSequence dialogTitle;

	ListPreference serverPreference;

	/**
	 * Read and then cleared in onPause. When true, the QA logger is started or stopped there to
	 * match AppSettings.
	 */
	boolean logSettingChanged;

	/**
	 * Holds the server name loaded from AppSettings.getServerSwitch when the server list is set
	 * up.
	 */
	String serverName;

	String lastSelectedServer;

	private ListPreference sensorPreference;

	private CheckBoxPreference ecmGpsLogPreference;

	private CheckBoxPreference usingQaLogPreference;

	private CheckBoxPreference gpsPreference;

	private CheckBoxPreference cellIdPreference;

	private CheckBoxPreference billingPreference;

	private Preference copyQaLogButton;

	private Preference uploadQaLogButton;

	private Preference dumpHeapButton;

	private Preference dumpFilesButton;

	private CheckBoxPreference enhancedCitiesPreference;

	private Preference dumpDbButton;
	private CheckBoxPreference mockFileSetUpdatePreference;

	private WindowTitleHelper titleBar = new WindowTitleHelper(this, R.layout.pref_fake_title);

	/**
	 * May run more than once: the audio and navigation checks call removeAll and then this method.
	 * Each setup method therefore looks its entry up again, overwrites its field and attaches a
	 * fresh listener.
	 */
	private void initPreferences() {
		addPreferencesFromResource(R.xml.preference);
		// Paired with setActive(false) in onDestroy.
		UiEngine.getInstance().getEhHelper().setActive(true);

		if (AppConfig.isTestModeEnabled()) {
			setupEcmGpsLogPreference();
			setupQaLogPreferences();
			setupDumpHeapButton();
			setupDumpFilesButton();
			setupDumpDbButton();
			setupServerPreference();
			setupGpsPreference();
			setupCellIdPreference();
			setupBillingPreference();
			setupSensorPreference();
			applyDialogTheme();
			setupJccLogPreferences();
			setupEnhancedCitiesPreference();
			setupMockFileSetUpdatePreference();
			setupSpeedLimitPreference();
			setupLaneDisplayPreference();

			if ((("prod".equalsIgnoreCase("prod")))) {
				Preference developerTools = findPreference("DevTools");
				getPreferenceScreen().removePreference(developerTools);
			} else {
				if (!UiEngine.getInstance().getLocationHelper().isLkReady()) {
					PreferenceScreen developerTools = (PreferenceScreen) findPreference("DevTools");
					developerTools.removePreference(findPreference("PdeConfig"));
				}
			}

			if (!("prod".equalsIgnoreCase("prod"))) {
				Preference lane = findPreference("disable_lane_display_setting");
				if (lane != null) {
					PreferenceScreen developerTools = (PreferenceScreen) findPreference("DevTools");
					developerTools.removePreference(lane);
				}
			}
		} else {
			// Clears both QA log flags in AppSettings, whatever they held, before dropping the
			// DevTools group.
			AppSettings.getInstance(this).setUsingQaLog(false);
			AppSettings.getInstance(this).setVerboseQaLog(false);
			Preference developerTools = findPreference("DevTools");
			getPreferenceScreen().removePreference(developerTools);
		}

	}

	/**
	 * Like the cell-id, GPS, enhanced-cities and mock setups, this has no null check, so a missing
	 * key throws. The logging and dump setups guard against absent entries.
	 */
	private void setupBillingPreference() {
		billingPreference = (CheckBoxPreference) findPreference("checkbox_billing");
		billingPreference.setOnPreferenceChangeListener(new PrivacyToggleListener(this));
		billingPreference.setChecked(AppSettings.getInstance(this).isBillingEnabled());
	}

	/**
	 * Shows or hides "audio" based on the NAVITRF feature. Feature off and entry present: the
	 * entry is removed. Feature on and entry missing: the whole screen is cleared and re-inflated,
	 * which brings back every XML entry, including this one.
	 */
	private void updateAudioPreference() {
		boolean audioSupported = (UiEngine.getInstance().getGjHelper().isFeatureEnabled("NAVITRF"));
		Preference audioPreference = findPreference("audio");

		if (!audioSupported) {
			if (audioPreference != null) {
				getPreferenceScreen().removePreference(audioPreference);
			}
		} else {
			if (audioPreference == null) {
				// has to rebuild the preference menu so that it can restore the
				// audio preference
				getPreferenceScreen().removeAll();
				initPreferences();
			}
		}
	}

	/**
	 * Same rule as updateAudioPreference, for "preference_navigation". If the audio check has just
	 * rebuilt the screen, this entry is already present and nothing more happens.
	 */
	private void updateNavigationPreference() {
		Preference naviPreference = findPreference("preference_navigation");
		boolean brokerAvailable = (UiEngine.getInstance().getGjHelper().isFeatureEnabled("NAVITRF"));

		if (!brokerAvailable) {
			if (naviPreference != null) {
				getPreferenceScreen().removePreference(naviPreference);
			}
		} else {
			if (naviPreference == null) {
				// has to rebuild the preference menu so that it can restore the
				// navi preference
				getPreferenceScreen().removeAll();
				initPreferences();
			}
		}
	}

	private void setupCellIdPreference() {
		cellIdPreference = (CheckBoxPreference) findPreference("checkbox_cellid");
		cellIdPreference.setOnPreferenceChangeListener(new BooleanPreferenceChangeListener(this));
		cellIdPreference.setChecked(AppSettings.getInstance(this).isCellIdEnabled());
	}

	/**
	 * Fills the sensor list with three localized labels. The same array is used for entries and
	 * entry values, so the stored value is the label text itself and depends on the display
	 * language.
	 */
	private void setupSensorPreference() {
		applyDialogTheme();
		sensorPreference = (ListPreference) findPreference("checkbox_sensor");

		ArrayList<String> list = new ArrayList<String>();
		list.add(0, getString(R.string.IDS_SENSOR_ALLOW_RELIABLE));
		list.add(1, getString(R.string.IDS_SENSOR_ALLOW_ALL));
		list.add(2, getString(R.string.IDS_SENSOR_ALLOW_NONE));
		list.trimToSize();
		String[] sensorOptions = new String[list.size()];
		sensorOptions = list.toArray(sensorOptions);

		sensorPreference.setEntries(sensorOptions);
		sensorPreference.setEntryValues(sensorOptions);
	}

	/**
	 * Sets Theme_CustomDialog on the activity. Called at the start of each list setup and once
	 * more directly from initPreferences.
	 */
	private void applyDialogTheme() {
		setTheme(R.style.Theme_CustomDialog);
	}

	/**
	 * Four offset options (none, 5, 10, 15 mph). As with the sensor list, the labels double as
	 * stored values.
	 */
	private void setupSpeedLimitPreference() {
		applyDialogTheme();
		ListPreference speedLimitPreference = (ListPreference) findPreference("speed_limit_offset");

		ArrayList<String> list = new ArrayList<String>();
		list.add(0, getString(R.string.IDS_SPEED_LIMIT_OFFSET_NONE));
		list.add(1, getString(R.string.IDS_SPEED_LIMIT_OFFSET_5MPH));
		list.add(2, getString(R.string.IDS_SPEED_LIMIT_OFFSET_10MPH));
		list.add(3, getString(R.string.IDS_SPEED_LIMIT_OFFSET_15MPH));
		list.trimToSize();
		String[] sensorOptions = new String[list.size()];
		sensorOptions = list.toArray(sensorOptions);

		speedLimitPreference.setEntries(sensorOptions);
		speedLimitPreference.setEntryValues(sensorOptions);
		speedLimitPreference.setDefaultValue(0);
	}

	/**
	 * Two options, on and off. Changes go to PrivacyNameListener.
	 */
	private void setupLaneDisplayPreference() {
		applyDialogTheme();
		ListPreference laneDisplayPreference = (ListPreference) findPreference("disable_lane_display_setting");

		ArrayList<String> list = new ArrayList<String>();
		list.add(0, getString(R.string.IDS_ON));
		list.add(1, getString(R.string.IDS_OFF));
		list.trimToSize();
		String[] laneDisplayOptions = new String[list.size()];
		laneDisplayOptions = list.toArray(laneDisplayOptions);

		laneDisplayPreference.setEntries(laneDisplayOptions);
		laneDisplayPreference.setEntryValues(laneDisplayOptions);
		laneDisplayPreference.setDefaultValue(0);
		laneDisplayPreference.setOnPreferenceChangeListener(new PrivacyNameListener(this));
	}

	/**
	 * Sets up three JCC log controls: a four-level list, a verbose checkbox and a three-way source
	 * list. Both lists use their labels as entry values and get their own change listeners.
	 */
	private void setupJccLogPreferences() {
		applyDialogTheme();
		ListPreference jccLevelPreference = (ListPreference) findPreference("switch_JCCLog_level");

		ArrayList<String> list = new ArrayList<String>();
		list.add(0, getString(R.string.IDS_JCC_LOG_LEVEL_INFO));
		list.add(1, getString(R.string.IDS_JCC_LOG_LEVEL_WARNING));
		list.add(2, getString(R.string.IDS_JCC_LOG_LEVEL_SEVERE));
		list.add(3, getString(R.string.IDS_JCC_LOG_LEVEL_ERROR));
		list.trimToSize();
		String[] jccLevelOptions = new String[list.size()];
		jccLevelOptions = list.toArray(jccLevelOptions);

		jccLevelPreference.setEntries(jccLevelOptions);
		jccLevelPreference.setEntryValues(jccLevelOptions);
		jccLevelPreference.setDefaultValue(3);
		jccLevelPreference.setOnPreferenceChangeListener(new PrivacyValueListener(this));

		CheckBoxPreference verboseJCC = (CheckBoxPreference) findPreference("verbose_JCCLog");
		boolean isVerboseJCCEnabled = AppSettings.getInstance(this).isVerboseJccLog();

		if (verboseJCC != null) {
			verboseJCC.setChecked(isVerboseJCCEnabled);
		}

		// Writes the value just read straight back to AppSettings. No change listener is attached
		// to the verbose checkbox here.
		AppSettings.getInstance(this).setVerboseJccLog(isVerboseJCCEnabled);

		ListPreference jccSourcePreference = (ListPreference) findPreference("switch_JCCLog_Source");

		ArrayList<String> list2 = new ArrayList<String>();
		list2.add(0, getString(R.string.IDS_JCC_LOG_SOURCE_ALL));
		list2.add(1, getString(R.string.IDS_JCC_LOG_MAIN_FEATURE));
		list2.add(2, getString(R.string.IDS_JCC_LOG_OTHER_FEATURE));
		list2.trimToSize();
		String[] jccSourceOptions = new String[list2.size()];
		jccSourceOptions = list2.toArray(jccSourceOptions);

		jccSourcePreference.setEntries(jccSourceOptions);
		jccSourcePreference.setEntryValues(jccSourceOptions);
		jccSourcePreference.setDefaultValue(0);
		jccSourcePreference.setOnPreferenceChangeListener(new PrivacyValueCheckListener(this));
	}

	private void setupGpsPreference() {
		gpsPreference = (CheckBoxPreference) findPreference("checkbox_gps");
		gpsPreference.setOnPreferenceChangeListener(new PrivacyStateListener(this));
		gpsPreference.setChecked(AppSettings.getInstance(this).isGpsEnabled());
	}

	private void setupEcmGpsLogPreference() {
		ecmGpsLogPreference = (CheckBoxPreference) findPreference("ecm_gps_log");
		if (ecmGpsLogPreference != null) {
			ecmGpsLogPreference.setOnPreferenceChangeListener(new PrivacyEnabledListener(this));
			ecmGpsLogPreference.setChecked(AppSettings.getInstance(this).isEcmGpsLogOn());
		}
	}

	/**
	 * Each QA log checkbox is optional: when present, it is seeded from AppSettings and given a
	 * listener. The copy and upload buttons are wired only if they exist.
	 */
	private void setupQaLogPreferences() {
		usingQaLogPreference = (CheckBoxPreference) findPreference("checkbox_usingqalog");
		if (usingQaLogPreference != null) {
			usingQaLogPreference.setOnPreferenceChangeListener(new SettingsDirtyMarker(this));
			usingQaLogPreference.setChecked(AppSettings.getInstance(this).isQaLogUsed());
		}

		CheckBoxPreference verboseQaLog = (CheckBoxPreference) findPreference("verbose_qalog");
		boolean isVerboseQaLogOn = AppSettings.getInstance(this).isVerboseQaLog();
		if (verboseQaLog != null) {
			verboseQaLog.setOnPreferenceChangeListener(new ChangeDirtyMarker(this));
			verboseQaLog.setChecked(isVerboseQaLogOn);
		}

		// Stores the verbose flag just read back into AppSettings, whether or not the checkbox
		// exists.
		AppSettings.getInstance(this).setVerboseQaLog(isVerboseQaLogOn);
		CheckBoxPreference trafficQaLog = (CheckBoxPreference) findPreference("traffic_qalog");
		boolean isTrafficQaLogOn = AppSettings.getInstance(this).isTrafficQaLog();
		if (trafficQaLog != null) {
			trafficQaLog.setOnPreferenceChangeListener(new PreferenceDirtyListener(this));
			trafficQaLog.setChecked(isTrafficQaLogOn);
		}

		// The traffic flag is written back the same way.
		AppSettings.getInstance(this).setTrafficQaLog(isTrafficQaLogOn);
		copyQaLogButton = findPreference("button_copyqalog");
		if (copyQaLogButton != null)
		{
			copyQaLogButton.setOnPreferenceClickListener(new SaveLogClickListener(this));
		}

		uploadQaLogButton = findPreference("button_uploadqalog");
		if (uploadQaLogButton != null)
		{
			uploadQaLogButton.setOnPreferenceClickListener(new QaLogCheckClickListener(this));
		}
	}

	private void setupDumpHeapButton()
	{
		dumpHeapButton = findPreference("button_dumpheap");
		if (dumpHeapButton != null)
		{
			dumpHeapButton.setOnPreferenceClickListener(new MemoryDumpClickListener(this));
		}
	}

	private void setupDumpFilesButton()
	{
		dumpFilesButton = findPreference("button_dumpfiles");
		if (dumpFilesButton != null)
		{
			dumpFilesButton.setOnPreferenceClickListener(new ExportFilesClickListener(this));
		}
	}

	private void setupDumpDbButton()
	{
		dumpDbButton = findPreference("button_dumpdb");
		if (dumpDbButton != null)
		{
			dumpDbButton.setOnPreferenceClickListener(new ExportLogClickListener(this));
		}
	}

	private void setupEnhancedCitiesPreference()
	{
		enhancedCitiesPreference = (CheckBoxPreference) findPreference("checkbox_enhancedcities");
		enhancedCitiesPreference.setOnPreferenceChangeListener(new BooleanPrefChangeListener(this));
		enhancedCitiesPreference.setChecked(AppSettings.getInstance(this).isEnhancedCities());
	}

	/**
	 * Splits the comma string into the server names shown in the list, 15 in total, with entry
	 * values equal to the names. When there is more than one name, the current switch value from
	 * AppSettings is selected. Otherwise the entry is removed from the DevTools screen.
	 */
	private void setupServerPreference() {
		applyDialogTheme();

		serverPreference = (ListPreference) findPreference(getString(R.string.SWITCH_SERVER));

		String[] servers = "Phoenix,feature1,qa8,cs8,dev8,qa1,cs1,dev1,dev3,qa3,cs3,prod,MAPDATA,FIELDTEST,COMPTEST"
				.split(",");
		if (servers.length > 1) {
			serverPreference.setEntries(servers);
			serverPreference.setEntryValues(servers);
			serverName = AppSettings.getInstance(this).getServerSwitch();
			serverPreference.setValue(serverName);
			serverPreference.setOnPreferenceChangeListener(new StringPrefChangeListener(this));
		} else {
			PreferenceScreen developerTools = (PreferenceScreen) getPreferenceScreen().findPreference("DevTools");
			developerTools.removePreference(serverPreference);
		}
	}

	/**
	 * Only attaches a listener. The checked state is not seeded from AppSettings here, unlike the
	 * other checkboxes.
	 */
	private void setupMockFileSetUpdatePreference() {
		mockFileSetUpdatePreference = (CheckBoxPreference) findPreference("mock_filesetupdate");
		mockFileSetUpdatePreference.setOnPreferenceChangeListener(new SettingChangeListener(this));
	}

	@Override
	public Resources getResources() {
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate so the title feature can still be requested.
		titleBar.requestTitleFeature();
		super.onCreate(savedInstanceState);
		initPreferences();
		titleBar.setTitle(getResources().getString(R.string.IDS_PREFERENCES));
	}

	/**
	 * Each case returns its dialog directly. The license dialog reads dialogTitle as its message
	 * and licenseText as its title, so both must be set before it is first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

			case DIALOG_DOWNLOADING_RESULTS: {
				ProgressDialog3 pd = DialogFactory.createCancelableProgressDialog(this, null);
				pd.setMessage(getString(R.string.IDS_DOWNLOADING_RESULTS) + getString(R.string.IDS_ELLIPSIS));
				pd.setOnCancelListener(new CancelDismissListener(this));
				return pd.asAlertDialog();
			}
			case DIALOG_LICENSE_AGREEMENT: {
				DialogBuilder2 db = DialogFactory.createBasicDialog(this, true);
				db.setMessage(dialogTitle);
				db.setTitleText(Html.fromHtml(licenseText)).setCanceledOnTouchOutside(false);
				db.setItems(R.string.IDS_OK, new DismissClickListener(this));
				return db.build();
			}
			case DIALOG_REQUEST_FAILED: {
				return ThemeManager.getInstance().createNoticeDialog(this, new FinishPreferencesClickListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
			}
			case DIALOG_CLEAR_CONFIRM:
				DialogBuilder2 db = DialogFactory.createBasicDialog(this, false);
				db.setMessageResAlt(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.IDS_WARNING));
				db.setTitleText(getString(R.string.IDS_THIS_WILL_DELETE_ALL_PRODNAME_D)).setFullScreen(true);
				db.setItems(R.string.IDS_YES, new StartTaskClickListener(this));
				db.setNeutralButton(R.string.IDS_NO, new RestoreValueClickListener(this));
				return db.build();
			case DIALOG_PLEASE_WAIT:
				ProgressDialog3 pd = DialogFactory.createCancelableProgressDialog(this, null);
				pd.setMessage(getString(R.string.IDS_PLEASE_WAIT));
				// Not cancelable, so the wait cannot be dismissed by the user.
				pd.setCancelable(false);
				return pd.asAlertDialog();
			// Exit confirmation, the same id that AdvancedPreferenceScreen handles.
			case 3927450:
				return UiUtilities.createExitDialog(this);
			default:
				return super.onCreateDialog(id);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		UiEngine.getInstance().getEhHelper().setActive(false);
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.openMainView(this);
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new ShowPreferenceDialogRunnable(this));
				break;

		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The logger is touched only when the flag was raised. The flag is reset on every pause,
		// so each change is applied once.
		if (logSettingChanged)
		{
			if (AppSettings.getInstance(this).isQaLogUsed())
			{
				QALogUtility.start();
			}
			else
			{
				QALogUtility.stop();
			}
		}

		logSettingChanged = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the home item when the stored home setting is "map".
		if (AppSettings.getInstance(this).getHome().equals("map")) {
			MenuItem clearallItem = menu.findItem(R.id.menu_home);
			clearallItem.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {

		// Both feature checks run before super.onResume, so any rebuild of the screen is finished
		// before the superclass resumes.
		updateAudioPreference();
		updateNavigationPreference();
		super.onResume();
	}
}
