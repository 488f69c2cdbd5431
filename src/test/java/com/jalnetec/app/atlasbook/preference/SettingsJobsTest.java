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
}
