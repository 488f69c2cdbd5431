package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetStatusHandler;
import com.jalnetec.app.atlasbook.config.CountryConfig;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.FilesetDownloader;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.nb.navigation.Preferences;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdk.DataNode2;
import sdk.ResponseValues;

/** The settings screens, started as their preference xml's intent starts them, changed as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	AppSettings settings;

	@Before
	public void session() {
		AppSettings.clearInstance(); // one application per test here, one per process on a phone
		settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void dropSettings() {
		AppSettings.clearInstance();
	}

	static <T extends Activity> T start(Class<T> type) {
		Intent intent = new Intent().setClassName("com.alvedor.DROIDRAZR", type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	static void click(ListView l, int position) {
		l.measure(0, 0);
		l.layout(0, 0, 480, 4000);
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user taps the list setting's row, then the entry with this value in its dialog. */
	static void choose(PreferenceActivity a, String key, String value) {
		PreferenceScreen root = a.getPreferenceScreen();
		CustomListPreference p = (CustomListPreference) a.findPreference(key);
		for (int i = 0; i < root.getRootAdapter().getCount(); i++)
			if (root.getRootAdapter().getItem(i) == p) root.onItemClick(null, null, i, i);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		click(list(d.getWindow().getDecorView()), p.findIndexOfValue(value));
	}

	@Test
	public void audioSettingGivesTheEngineItsAudioMode() {
		AudioPreferenceScreen audio = start(AudioPreferenceScreen.class);
		choose(audio, audio.getString(com.alvedor.DROIDRAZR.R.string.navigator_audio), "2");
		Preferences nav = Preferences.getInstance();
		short before = nav.getAudioMode();
		settings.applyAudioMode(nav);
		assertEquals(3, nav.getAudioMode());
		nav.setAudioMode(before);
		assertEquals(audio.getResources().getStringArray(com.alvedor.DROIDRAZR.R.array.entry_navaudio_type)[2],
				audio.findPreference(audio.getString(com.alvedor.DROIDRAZR.R.string.navigator_audio)).getSummary());
		// The bluetooth row offers its choices and the one picked is what AppSettings reads.
		choose(audio, audio.getString(com.alvedor.DROIDRAZR.R.string.bluetooth_setting), "1");
		assertEquals(1, settings.getBluetoothSetting());
	}

	@Test
	public void regionalDistanceUnitIsStored() {
		RegionalPreferenceScreen regional = start(RegionalPreferenceScreen.class);
		choose(regional, "general_distance", "1");
		assertEquals("1", settings.getDistanceUnit());
		assertEquals("Kilometers", regional.findPreference("general_distance").getSummary().toString());
		// Its roaming row: the value picked is stored, and checked when the screen opens again.
		RoamingSetting roaming = start(RoamingSetting.class);
		click(roaming.getListView(), 2);
		assertEquals("2", settings.getRoamingSetting());
		assertTrue(roaming.isFinishing());
		assertEquals(2, start(RoamingSetting.class).getListView().getCheckedItemPosition());
	}

	@Test
	public void speedLimitWarningLevelIsStoredForTheDistanceUnit() {
		// Miles: the mph levels are offered and the choice is read back as the mph level.
		SpeedLimitsPreferenceScreen mph = start(SpeedLimitsPreferenceScreen.class);
		choose(mph, "warning_level", "10");
		assertEquals("10", settings.getWarningLevelMph());
		assertEquals("10 mph", mph.findPreference("warning_level").getSummary().toString());
		assertEquals(4.4704f, settings.getWarningSpeedMps(), 0.001f); // what the speed alert reads
		// Kilometres: the kph levels, stored apart, leave the mph level as it was.
		RegionalPreferenceScreen regional = start(RegionalPreferenceScreen.class);
		choose(regional, "general_distance", "1");
		SpeedLimitsPreferenceScreen kph = start(SpeedLimitsPreferenceScreen.class);
		choose(kph, "warning_level", "15");
		assertEquals("15", settings.getWarningLevelKph());
		assertEquals("10", settings.getWarningLevelMph());
		assertEquals("15 km/h", kph.findPreference("warning_level").getSummary().toString());
		assertEquals(15f / 3.6f, settings.getWarningSpeedMps(), 0.001f);
	}

	@Test
	public void gpsSourceChosenFromStorageIsStored() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "gps");
		folder.mkdirs();
		File drive = new File(folder, "drive.gps");
		drive.createNewFile();
		// The chooser's file list and listener, built as GPSChooseActivity.onCreate builds them (the
		// screen itself is a BaseActivity, behind the feature-list gate).
		GPSChooseActivity chooser = Robolectric.buildActivity(GPSChooseActivity.class).get();
		GPSFileExplorer explorer = new GPSFileExplorer(RuntimeEnvironment.getApplication(), settings.getGpsFileName());
		explorer.setGPSFileListener(new GpsChooseListener(chooser));
		ListView files = list(explorer);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if ("gps".equals(((android.widget.TextView) files.getAdapter().getView(i, null, files).findViewById(com.alvedor.DROIDRAZR.R.id.fc_text)).getText().toString())) { click(files, i); break; }
		click(list(explorer), 0);
		assertEquals(drive.getPath(), new File(settings.getGpsFileName()).getPath());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void navigationShowOptionsFollowTheFeaturesBoughtAndAreSaved() {
		ShowPreference show = start(ShowPreference.class);
		// All rows start on. Nothing bought: the camera row (feature SCCP) refuses the tap and stays
		// on; lane guidance (8) is free and the tap turns it off.
		assertTrue(!show.itemList.getAdapter().isEnabled(0) && show.itemList.getAdapter().isEnabled(4));
		click(show.itemList, 0);
		click(show.itemList, 4);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int saved = com.jalnetec.app.atlasbook.core.UiEngine.getInstance().getRouteOptionsStore().getOptions(-1).getNavShow();
		assertEquals(AvoidRouteOptions.CARPOOL_LANES_FLAG, saved & (8 | AvoidRouteOptions.CARPOOL_LANES_FLAG));
		assertTrue(show.isFinishing());
	}

	@Test
	public void navigationShowDialogStaysUntilAnsweredAndBackCancelsIt() {
		ShowPreference show = start(ShowPreference.class);
		click(show.itemList, 4); // the user unticks lane guidance
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertTrue(dialog.isShowing() && !show.isFinishing());
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing() && show.isFinishing());
		// Cancelled: the change is not saved.
		assertEquals(8, com.jalnetec.app.atlasbook.core.UiEngine.getInstance().getRouteOptionsStore().getOptions(-1).getNavShow() & 8);
	}

	@Test
	public void cityListSelectionIsSavedAndRevertsToWhatWasSaved() {
		// The cities as the engine's reply gives them; CityListActivity builds its manager from them
		// (the screen itself is a BaseActivity, behind the feature-list gate).
		com.jalnetec.app.atlasbook.core.UiEngine.initialize(RuntimeEnvironment.getApplication());
		com.jalnetec.nb.data.Box box = new com.jalnetec.nb.data.Box(new com.jalnetec.nb.data.GPSPoint(42, -71), new com.jalnetec.nb.data.GPSPoint(43, -70));
		com.jalnetec.nb.contentmgr.EnhancedDataCityInformation boston = new com.jalnetec.nb.contentmgr.EnhancedDataCityInformation("BOS", "1", 100, "Boston", box, new com.jalnetec.nb.data.GPSPoint(42.3, -71.1));
		com.jalnetec.nb.contentmgr.EnhancedDataCityInformation denver = new com.jalnetec.nb.contentmgr.EnhancedDataCityInformation("DEN", "1", 200, "Denver", box, new com.jalnetec.nb.data.GPSPoint(42.3, -71.1));
		boston.setSelection(true);
		try {
			CityInfoManager cities = CityInfoManager.create(new com.jalnetec.nb.contentmgr.EnhancedDataCityInformation[] {boston, denver});
			assertEquals(java.util.Collections.singleton("BOS"), settings.getSelectedCities());
			cities.selectCity(1); // the user ticks Denver
			assertTrue(cities.hasSelectionChanges());
			cities.revertSelection(); // and backs out
			assertTrue(!cities.hasSelectionChanges() && !cities.isSelected2(1));
			assertEquals(java.util.Collections.singleton("BOS"), cities.getSelectedCityIds());
		} finally {
			CityInfoManager.release();
		}
	}

	@Test
	public void cityListLeftWithBackBeforeItsCitiesCome() {
		// Behind the start's gate; downloads over wifi only, and no wifi connection.
		com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(new java.util.Vector());
		settings.setEcmConnectionType(0);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		try {
			CityListActivity cities = start(CityListActivity.class);
			cities.onBackPressed();
			assertTrue(cities.isFinishing());
		} finally {
			com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(null);
		}
	}

	@Test
	public void languageScreenRecreatedOnRotationIsTheOneInTheHistory() {
		// Behind the start's gate; the user turns the phone on the language screen.
		com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(new java.util.Vector());
		com.jalnetec.app.atlasbook.AppStateHolder.commonUiCache.clear();
		try {
			org.robolectric.android.controller.ActivityController<LanguageSetting> screen = Robolectric.buildActivity(LanguageSetting.class,
					new Intent().setClassName("com.alvedor.DROIDRAZR", LanguageSetting.class.getName())).setup();
			LanguageSetting old = screen.get();
			screen.recreate();
			assertEquals(java.util.Arrays.asList(screen.get()), com.jalnetec.app.atlasbook.AppStateHolder.commonUiCache);
			assertTrue(screen.get() != old);
		} finally {
			com.jalnetec.app.atlasbook.AppStateHolder.commonUiCache.clear();
			com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(null);
		}
	}

	static Object field(Object o, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static DataNode2 node(String name, DataNode2 parent, String... attributes) {
		DataNode2 n = parent == null ? new DataNode2(name) : new DataNode2(name, parent);
		for (int i = 0; i < attributes.length; i += 2) ResponseValues.putString(n, attributes[i], attributes[i + 1]);
		return n;
	}

	@Test
	public void countryChosenIsStoredWithItsDistanceUnit() throws Exception {
		// The countries and their units come from the map configuration's "admin" and "config.tps"
		// sections, whose filesets need data/n2 (MapConfigLoader.loadAdminCountry/loadTpsMaps): they
		// are built here and kept in the loader as those methods keep them.
		DataNode2 admin = node("admin", null);
		DataNode2 list = node("country-config", admin, "default", "USA");
		node("country", list, "name", "United States", "code", "USA");
		node("country", list, "name", "Canada", "code", "CAN");
		DataNode2 tps = node("country-config", null);
		node("country", tps, "code", "USA", "country-phone-number", "1");
		node("metric", node("country", tps, "code", "CAN", "country-phone-number", "1"));
		CountryConfig countries = new CountryConfig(MapConfigTest.element(admin));
		Object loader = com.jalnetec.app.atlasbook.core.UiEngine.initialize(RuntimeEnvironment.getApplication()).getBiHelper();
		set(loader, "adminMap", countries.getCountryNames());
		set(loader, "adminList", countries.getCountryCodes());
		set(loader, "tpsMarkers", new CountryFormatConfig(MapConfigTest.element(tps)).getMeasurementUnits());
		try {
			CountrySetting country = start(CountrySetting.class);
			assertEquals("Canada", country.getListView().getAdapter().getItem(1));
			click(country.getListView(), 1);
			assertEquals("CAN", settings.getCountry());
			assertEquals("1", settings.getDistanceUnit());
			assertTrue(country.isFinishing());
		} finally {
			set(loader, "adminMap", null);
			set(loader, "adminList", null);
			set(loader, "tpsMarkers", null);
		}
	}

	@Test
	public void voiceChosenIsStoredAndItsFilesetStatusAsked() throws Exception {
		// VoiceSetting sits behind the feature-list gate (DownloadFilesetPreferenceActivity.onCreate)
		// and lists the voice reader of the map configuration (data/n2): it is built without onCreate
		// and given the voices as that reader lists them.
		com.jalnetec.app.atlasbook.core.UiEngine engine = com.jalnetec.app.atlasbook.core.UiEngine.initialize(RuntimeEnvironment.getApplication());
		VoiceSetting voice = Robolectric.buildActivity(VoiceSetting.class).get();
		voice.voiceFilesets = new String[] {"voice-en-f", "voice-en-m"};
		try {
			voice.onListItemClick(null, null, 1, 1);
			assertEquals("voice-en-m", settings.getVoiceType());
			Object downloader = field(engine.getGlHelper(), com.jalnetec.app.atlasbook.core.FilesetManager.class, "cache");
			FilesetStatusHandler status = (FilesetStatusHandler) field(downloader, FilesetDownloader.class, "statusHandler");
			assertTrue(status.isRequestInProgress());
			Object request = field(status, status.getClass(), "request");
			FilesetProperty[] asked = (FilesetProperty[]) field(request, sdk.FilesetRequest.class, "filesets");
			assertEquals("voice-en-m", asked[0].getName());
			// The check fails: the error notice is shown and a new check may start.
			((sdk.FilesetStatusRequest) request).onFailure(null, new com.jalnetec.nb.NBException(66));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(voice).getDialogById(2).isShowing());
			assertTrue(field(downloader, FilesetDownloader.class, "statusHandler") == null && !status.isRequestInProgress());
		} finally {
			engine.getGlHelper().clearCache();
			engine.getGlHelper().resetCache();
		}
	}

	@Test
	public void accountUpdateAsksTheServerAndRefreshesWithNothingGranted() throws Exception {
		// MyAccountActivity is a BaseActivity (behind the feature-list gate): its listener is built as
		// the screen builds it, on the screen's own layout.
		com.jalnetec.app.atlasbook.core.UiEngine engine = com.jalnetec.app.atlasbook.core.UiEngine.initialize(RuntimeEnvironment.getApplication());
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).get();
		account.setContentView(com.alvedor.DROIDRAZR.R.layout.my_account);
		engine.dispatch(60002, null, new MyAccountListener(account));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(account).getDialogById(1).isShowing()); // "Updating..."
		java.lang.reflect.Method helper = engine.getClass().getDeclaredMethod("getAuthRequestHelper");
		helper.setAccessible(true);
		Object auth = field(helper.invoke(engine), helper.getReturnType(), "authHandler");
		com.jalnetec.ab.auth.AuthParameters asked = (com.jalnetec.ab.auth.AuthParameters) field(field(auth, auth.getClass(), "task"), sdk.AuthRequest.class, "params");
		assertEquals(engine.getE2Helper().getCurrentLocale(), asked.getLanguage());
		assertEquals((int) settings.getLicenseTimestamp(), asked.getWantLicenseMessageTs()); // messages since the last one

		DataNode2 reply = new DataNode2("auth-reply");
		sdk.LittleEndianLongs.writeLong(reply, "status-code", 2);
		com.jalnetec.ab.license.LicenseJobTest.reply(auth, "task", reply);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(account).getDialogById(1) == null); // removed (Robolectric's removeDialog doesn't dismiss)
		assertEquals(View.GONE, account.findViewById(com.alvedor.DROIDRAZR.R.id.my_account_license_key).getVisibility());
		assertEquals(0, ((ListView) account.findViewById(com.alvedor.DROIDRAZR.R.id.feature_list)).getAdapter().getCount());
	}

	@Test
	public void historyEraseAsksUnderTheWarningTitle() {
		HistorySetting history = start(HistorySetting.class);
		click(history.getListView(), 0); // the user ticks the first kind
		history.findViewById(com.alvedor.DROIDRAZR.R.id.button).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Warning", ((android.widget.TextView) d.findViewById(com.alvedor.DROIDRAZR.R.id.alertTitle)).getText().toString());
		assertEquals(history.getString(com.alvedor.DROIDRAZR.R.string.IDS_THIS_WILL_ERASE_YOUR_PRODNAME),
				((android.widget.TextView) d.findViewById(com.alvedor.DROIDRAZR.R.id.message)).getText().toString());
	}

	@Test
	public void displayAutoDimIsStoredAndHidesTheNightBrightness() throws Exception {
		// The night brightness row reads its default from the map configuration's nav section
		// (MapConfigLoader.getNavStep, whose fileset needs data/n2): kept in the loader as
		// loadNavConfig keeps it.
		Object loader = com.jalnetec.app.atlasbook.core.UiEngine.initialize(RuntimeEnvironment.getApplication()).getBiHelper();
		set(loader, "navStep", 40);
		try {
			DisplayPreferenceScreen display = start(DisplayPreferenceScreen.class);
			// The carousel (CAROSL) is not bought: no home or carousel rows.
			assertTrue(display.findPreference("home") == null && display.findPreference("carousel") == null);
			assertEquals(40, display.brightnessPref.brightness);
			choose(display, "autodim_settings", "1");
			assertEquals(1, settings.getAutodimSetting());
			assertEquals("Automatic", display.findPreference("autodim_settings").getSummary().toString());
			assertTrue(display.findPreference("brightness_settings") == null);
			choose(display, "autodim_settings", "2");
			assertTrue(display.findPreference("brightness_settings") != null);
		} finally {
			set(loader, "navStep", -1);
		}
	}
}
