/*
 * Robolectric tests that start the settings activities by explicit component and check what their
 * rows show and store. Every row and every nested settings screen must carry a real title. A
 * chosen value must be written to AppSettings and read back by a freshly started screen. History
 * clearing must erase only the kind that was ticked. The AppSettings singleton is dropped before
 * and after each test, and the licence feature table is emptied after each one, so rows unlocked
 * by grant in one test never appear in the next.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetec.ab.auth.Feature;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SearchEntry;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.util.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens with the app's own title bar, started as their preference xml's intent starts them. */
@RunWith(RobolectricTestRunner.class)
public class TitledSettingsTest {
	/**
	 * Runs before every test, so no settings instance cached during an earlier test is read here.
	 */
	@Before
	public void session() {
		AppSettings.clearInstance(); // one application per test here, one per process on a phone
	}

	@After
	public void dropSettings() {
		AppSettings.clearInstance();
		// Granted features live in the engine's helper rather than in AppSettings, so they are
		// cleared separately; without this, a later test would still see the rows that grant
		// unlocked.
		UiEngine.initialize(RuntimeEnvironment.getApplication()).getGjHelper().clearFeatures();
	}

	/** The features the licence grants, loaded into the table as its auth reply loads them (loadFeatures). */
	static void grant(String... names) {
		// Every feature gets the same 0 and TYPE_N, and only the names vary between calls;
		// loadFeatures then receives the whole list at once.
		java.util.Vector<Feature> list = new java.util.Vector<Feature>();
		for (String name : names) list.add(new Feature(name, 0, Feature.TYPE_N));
		UiEngine.initialize(RuntimeEnvironment.getApplication()).getGjHelper().loadFeatures(list);
	}

	/** Each row of the screen has a title of its own (not its key), and each settings screen it opens likewise. */
	static void assertTitled(PreferenceScreen screen) throws Exception {
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference row = screen.getPreference(i);
			// A title made only of lowercase letters and underscores counts as a raw key:
			// "nav_traffic" fails and "Traffic" passes. The row's key is the failure message, so
			// the row at fault is named.
			assertTrue(row.getKey(), !TextUtils.isEmpty(row.getTitle()) && !row.getTitle().toString().matches("[a-z_]+")); // no key shown
			// A row without an intent opens nothing, so only its own title is checked.
			if (row.getIntent() == null) continue;
			// The target class is resolved from the intent's component name, so it must be
			// loadable on the test class path.
			Class<?> type = Class.forName(row.getIntent().getComponent().getClassName());
			// Preference activities are built with the row's own intent and walked recursively.
			// HistorySetting has a button instead of rows, so only its label is checked. Any other
			// target is not opened.
			if (PreferenceActivity.class.isAssignableFrom(type))
				assertTitled(((PreferenceActivity) Robolectric.buildActivity((Class<Activity>) type, row.getIntent()).setup().get()).getPreferenceScreen());
			else if (type == HistorySetting.class)
				assertEquals("Clear history", ((Button) start(HistorySetting.class).findViewById(com.alvedor.DROIDRAZR.R.id.button)).getText().toString());
		}
	}

	@Test
	public void settingsScreensFromTheMenuShowTheirRowsTitled() throws Exception {
		grant("NAVITRF", "TRFALT", "SPDL"); // audio, navigation, traffic and speed limits rows shown
		// Display's night brightness reads the map configuration's nav step (data/n2): kept in the
		// loader as loadNavConfig keeps it.
		Object loader = UiEngine.initialize(RuntimeEnvironment.getApplication()).getBiHelper();
		// Writes the private navStep field directly. The finally block writes -1 back, so the
		// value does not carry into later tests even when an assertion fails.
		SettingsJobsTest.set(loader, "navStep", 40);
		try {
			assertTitled(start(AppPreferences.class).getPreferenceScreen());
		} finally {
			SettingsJobsTest.set(loader, "navStep", -1);
		}
	}

	@Test
	public void navigationTrafficTakesAChoiceAndShowsItAgain() {
		grant("TRFALT");
		// Picks the list value "2", which the settings then return as the integer 2.
		SettingsJobsTest.choose(start(NavigationPreferenceScreen.class), "nav_traffic", "2");
		assertEquals(2, AppSettings.getInstance(RuntimeEnvironment.getApplication()).getNavTraffic());
		// A second, freshly started screen proves the value is read back from storage: the summary
		// "Ask" and index 2 come from the stored setting, not from the first screen's widget.
		CustomListPreference traffic = (CustomListPreference) start(NavigationPreferenceScreen.class).findPreference("nav_traffic");
		assertEquals("Ask", traffic.getSummary());
		assertEquals(2, traffic.findIndexOfValue(traffic.getValue()));
	}

	/**
	 * Builds the activity through setup(), so create, start and resume have run, with an explicit
	 * component in the app package as the preference intents carry it.
	 */
	static <T extends Activity> T start(Class<T> type) {
		Intent intent = new Intent().setClassName("com.alvedor.DROIDRAZR", type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Clicks the row using a view freshly made by the adapter and the position as the id. It then
	 * drains the main looper so posted handlers and dialogs run before the caller checks results.
	 */
	static void click(ListView l, int position) {
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void historyErasesJustTheKindsChecked() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// One stored place and one search entry, so the test can tell which kind of history the
		// erase touched.
		Utilities.insertRecordEntry(RuntimeEnvironment.getApplication(), "pizza", "pizza");
		engine.getChHelper().getHistoryTable().addSearch(new SearchEntry(0, 0, "coffee", 1L));
		HistorySetting history = start(HistorySetting.class);
		// Nothing ticked: no warning.
		history.findViewById(com.alvedor.DROIDRAZR.R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() == null);
		click(history.getListView(), 2); // local history
		history.findViewById(com.alvedor.DROIDRAZR.R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the warning dialog that appears once a kind is ticked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The place list is empty while the search entry remains, so only the ticked kind was
		// erased; the screen is also finishing afterward.
		assertEquals(0, engine.getChHelper().getPoiHandler().queryAll().size());
		assertEquals(1, engine.getChHelper().getHistoryTable().getRecentQueries(null, 10).size());
		assertTrue(history.isFinishing());
	}

	@Test
	public void homeScreenChoiceIsStoredAndOpensTheMainView() {
		// No home saved yet, Done tapped without choosing: the main view opens, nothing is stored.
		HomeScreenSetting unchosen = start(HomeScreenSetting.class);
		unchosen.findViewById(com.alvedor.DROIDRAZR.R.id.button).performClick();
		assertEquals("", AppSettings.getInstance(unchosen).getHome());
		// Done opens the main view even when nothing was chosen.
		assertEquals(MainViewActivity.class.getName(), shadowOf(unchosen).getNextStartedActivity().getComponent().getClassName());
		HomeScreenSetting home = start(HomeScreenSetting.class);
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Row 1 maps to values[1] of the theme value array, which getHome must then return. The
		// new screen at the end has row 1 checked again, so the stored value is mapped back to its
		// position.
		click(list, 1);
		home.findViewById(com.alvedor.DROIDRAZR.R.id.button).performClick();
		String[] values = home.getResources().getStringArray(com.alvedor.DROIDRAZR.R.array.main_menu_theme_value);
		assertEquals(values[1], AppSettings.getInstance(home).getHome());
		assertEquals(MainViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ((ListView) start(HomeScreenSetting.class).findViewById(android.R.id.list)).getCheckedItemPosition());
	}

	@Test
	public void navigationRouteTypeIsStoredAndShowSummaryListsOnlyWhatIsAllowed() {
		NavigationPreferenceScreen nav = start(NavigationPreferenceScreen.class);
		// All show options start on; nothing bought, so only lane guidance is listed.
		assertEquals("Lane guidance", nav.findPreference("nav_show").getSummary());
		// Even the value "0" marks the route type as set.
		SettingsJobsTest.choose(nav, "checkbox_routetype", "0");
		assertTrue(AppSettings.getInstance(nav).isRouteTypeSet());
	}

	@Test
	public void advancedSummariesShowWhatTheChildScreensStored() {
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.savePrivacy(new String[] {"PRIVACY_VALUE_DENY"}); // as the privacy reply saves it
		settings.setShareTraffic("1"); // as a declined share-traffic message leaves it
		AdvancedPreferenceScreen advanced = start(AdvancedPreferenceScreen.class);
		// The deny value saved above shows as the localized deny text in the privacy row's
		// summary.
		assertEquals(advanced.getString(com.alvedor.DROIDRAZR.R.string.IDS_DENY),
				advanced.findPreference(advanced.getString(com.alvedor.DROIDRAZR.R.string.privacy_type)).getSummary());
		// Traffic off, Wi-Fi collection on (its default): the Wi-Fi text alone, no separator.
		assertEquals(advanced.getString(com.alvedor.DROIDRAZR.R.string.IDS_SHARE_WIFI),
				advanced.findPreference(advanced.getString(com.alvedor.DROIDRAZR.R.string.share_traffic)).getSummary());
	}

	@Test
	public void customCategoriesAreNotListedWithoutTheirFeature() {
		// The category is stored through settings, so an empty list shows that the screen filters
		// it by feature rather than finding nothing stored.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).addCustomPoi("cafe");
		CustomCategoryPreference categories = start(CustomCategoryPreference.class);
		// CPOI not bought: the stored category is not offered for deletion.
		assertEquals(0, categories.getListView().getCount());
	}
}
