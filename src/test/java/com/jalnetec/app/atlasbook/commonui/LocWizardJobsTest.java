/*
 * Drives the location wizard screens and their geocode and airport searches, plus the outside-app
 * country and match choices, against a freshly initialised UiEngine. giveMapConfig writes country
 * and address-format data straight into the engine's loader fields. Some screens are built without
 * onCreate, and the fields onCreate would set are assigned by hand; others run the full lifecycle
 * with an empty feature queue that is restored afterwards. Requests are observed by polling the
 * local search controller's parameters field. Replies are built as DataNode2 trees and pushed
 * through a GeocodeRequest's onReply, and the main looper is then idled so the UI reacts before
 * any assert.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alvedor.DROIDRAZR.DROIDRAZRTest;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.config.CountryConfig;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.AirportResultList;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;
import com.jalnetec.nb.internal.data.LocationCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdk.DataNode2;
import sdk.GeocodeRequest;
import sdk.GeocodeRequestHandler;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * The location wizard, its airport search, and the country and geocode choices of an outside app's request. Each
 * screen is a BaseActivity (its onCreate sits behind the licence gate, StartupScreenTest): the screen is built
 * without onCreate and given what onCreate gives it, or opened with the feature list the start leaves; its
 * listeners and callbacks are the program's own. The map
 * configuration's "admin" and "config.tps" sections (data/n2 filesets, MapConfigLoader.loadAdminCountry and
 * loadTpsMaps) are built here and kept in the loader as those methods keep them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocWizardJobsTest {
	/**
	 * This is Robolectric's application context, shared by every test in the class.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private UiEngine engine;

	@Before
	public void freshProcess() {
		// reset also runs before each test, so UiEngine.initialize always starts on cleared
		// statics, even if an earlier class left them set.
		reset();
		engine = UiEngine.initialize(app);
	}

	@After
	public void reset() {
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null); // drops the loader's values too
		AppSettings.clearInstance();
		SessionCache.reset();
		AppStateHolder.commonUiHelper = null;
		Utilities.cancelSync(); // the recents sync a saved place schedules
	}

	/**
	 * Attributes come as name/value pairs added as strings; an odd count throws
	 * ArrayIndexOutOfBoundsException at attributes[i + 1]. For example, ("name", "Canada", "code",
	 * "CAN") adds two attributes.
	 */
	static DataNode2 node(String name, DataNode2 parent, String... attributes) {
		DataNode2 n = parent == null ? new DataNode2(name) : new DataNode2(name, parent);
		for (int i = 0; i < attributes.length; i += 2) ResponseValues.putString(n, attributes[i], attributes[i + 1]);
		return n;
	}

	/** US addresses as "number street" over "city, state"; countries USA (default) and Canada. */
	void giveMapConfig() throws Exception {
		DataNode2 tps = node("country-config", null);
		DataNode2 format = node("address-format", node("country", tps, "code", "USA", "country-phone-number", "1"));
		// Each inner array becomes one line element, whose part children take the listed types in
		// order.
		for (int[] types : new int[][] {{0, 9, 1}, {3, 8, 5}}) {
			DataNode2 line = node("line", format);
			for (int t : types) LittleEndianLongs.writeLong(node("part", line), "type", t);
		}
		DataNode2 admin = node("admin", null);
		// The default attribute is what getDefaultCountry returns, and that value is written into
		// the loader's countryCode below.
		DataNode2 list = node("country-config", admin, "default", "USA");
		node("country", list, "name", "United States", "code", "USA");
		node("country", list, "name", "Canada", "code", "CAN");
		CountryConfig countries = new CountryConfig(MapConfigTest.element(admin));
		// Loader fields are set by name through reflection. setField fails if a name no longer
		// matches, and all of these are cleared when reset drops the engine instance.
		Object loader = engine.getBiHelper();
		ReflectionHelpers.setField(loader, "tpsLabels", new CountryFormatConfig(MapConfigTest.element(tps)).getAddressFormats());
		ReflectionHelpers.setField(loader, "adminMap", countries.getCountryNames());
		ReflectionHelpers.setField(loader, "adminList", countries.getCountryCodes());
		ReflectionHelpers.setField(loader, "countryCode", countries.getDefaultCountry());
		ReflectionHelpers.setField(loader, "deviceTimeout", 60000); // the "device" section's sync timer, read when a place is saved
	}

	/** The geocode request handed to the engine's geocode handler (dispatch 8003). */
	GeocodeParameters asked() throws InterruptedException {
		Object controller = ReflectionHelpers.callInstanceMethod(engine, "getLocalSearchController");
		GeocodeParameters p = null;
		// Polls up to 400 times, sleeping 10 ms after each miss, for about 4 s in total. It
		// returns null if no request ever lands, because the parameters can be set after the
		// triggering call returns.
		for (int i = 0; i < 400 && p == null; i++, Thread.sleep(10)) p = ReflectionHelpers.getField(controller, "parameters");
		return p;
	}

	/** The service's geocode reply with these matches, as the network hands it to the request. */
	void reply(GeocodeParameters asked, Location... matches) throws Exception {
		DataNode2 reply = new DataNode2("geocode-reply");
		DataNode2 slice = new DataNode2("sliceres", reply);
		// The slice runs from 0 to the match count, with the total equal to it; two matches give
		// end 2 and total 2.
		LittleEndianLongs.writeLong(slice, "start", 0);
		LittleEndianLongs.writeLong(slice, "end", matches.length);
		LittleEndianLongs.writeLong(slice, "total", matches.length);
		// Each match becomes a locmatch child holding one encoded location element.
		for (Location l : matches) new DataNode2("locmatch", reply).addChild(LocationCodec.locationToElement(l));
		GeocodeListener controller = ReflectionHelpers.callInstanceMethod(engine, "getLocalSearchController");
		// The constructor is not public, so it is opened by reflection. The request is built
		// around the asked parameters with a handler and listener wrapping the same controller.
		java.lang.reflect.Constructor<GeocodeRequest> c = GeocodeRequest.class.getDeclaredConstructor(
				GeocodeParameters.class, GeocodeRequestHandler.class, GeocodeListener.class);
		c.setAccessible(true);
		// onReply gets a null request argument, and only the reply tree is needed. Idling the main
		// looper afterwards runs the UI work the reply posts.
		c.newInstance(asked, new GeocodeRequestHandler(controller, engine.getNbContext()), controller).onReply(null, reply);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives "18 Main St" in the given city, CA, USA, with the chosen latitude and a fixed
	 * longitude of -117.8.
	 */
	static Location address(String city, double lat) {
		Location l = new Location("", "18", "Main St", city, "", "CA", "", "USA");
		l.updateLatLon(lat, -117.8);
		return l;
	}

	/**
	 * Depth-first search that checks v itself first and returns the first view of the type it
	 * finds, or null.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}

	/** The dialog's list entries, each followed by "|". */
	static String entries(Dialog d) {
		// Each adapter item's toString is followed by "|", so two items a and b give "a|b|". This
		// throws NullPointerException if the dialog has no ListView.
		ListView l = find(d.getWindow().getDecorView(), ListView.class);
		String s = "";
		for (int i = 0; i < l.getAdapter().getCount(); i++) s += l.getAdapter().getItem(i) + "|";
		return s;
	}

	static void pick(Dialog d, int position) {
		ListView l = find(d.getWindow().getDecorView(), ListView.class);
		// A freshly inflated row view is passed, and the position doubles as the row id.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The wizard as start2 opens it for this key, given what its onCreate gives it. */
	LocWizardActivity wizard(String key) {
		// get() only constructs the activity, so onCreate never runs; the fields and the click
		// listener set below stand in for what it would set.
		LocWizardActivity w = Robolectric.buildActivity(LocWizardActivity.class,
				new Intent(app, LocWizardActivity.class).putExtra("LOC_WIZARD_TYPE", key)).get();
		w.setContentView(R.layout.loc_wizard_activity);
		w.addressText = (AutoCompleteTextView) w.findViewById(R.id.loc_wizard_text);
		w.resultBuilder = SessionCache.getInstance(w);
		w.wizardType = key;
		ReflectionHelpers.setField(w, "countryCode", engine.getBiHelper().getCountryCode());
		// With an empty suggestions array, no autocomplete entries are offered.
		ReflectionHelpers.setField(w, "suggestions", new String[0]);
		w.findViewById(R.id.fb_text_more).setOnClickListener(new LocWizardSearchClickListener(w));
		return w;
	}

	GeocodeParameters search(LocWizardActivity w, String text) throws InterruptedException {
		// The request seen before the click is remembered, so a request left over from an earlier
		// search in the same test is not taken for the new one.
		GeocodeParameters before = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(engine, "getLocalSearchController"), "parameters");
		w.addressText.setText(text);
		w.findViewById(R.id.fb_text_more).performClick();
		// Each pass can itself wait up to 4 s in asked(). If no new parameters object appears,
		// null is returned.
		for (int i = 0; i < 400; i++) {
			GeocodeParameters p = asked();
			if (p != before) return p;
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void wizardAddressIsGeocodedAndItsOnlyMatchStoredForTheCaller() throws Exception {
		giveMapConfig();
		// The returned key names the wizard's session slot, and results are read back from it
		// below.
		String key = SessionCache.getInstance(app).create(4);
		LocWizardActivity w = wizard(key);
		GeocodeParameters asked = search(w, "18 Main St Irvine");
		assertNotNull("no geocode request", asked);
		assertEquals("18 Main St Irvine", asked.getLocation().getFreeform());
		assertEquals("USA", asked.getLocation().getCountry());

		reply(asked, address("Irvine", 33.68));
		// One match is enough to finish the wizard: the slot's int, formatted text and place are
		// filled in.
		assertEquals(1, w.resultBuilder.getInt(key, -1));
		assertEquals("18 Main St, Irvine, CA", w.resultBuilder.getText(key));
		assertEquals(33.68, w.resultBuilder.getPlace(key).getLocation().getLatitude(), 1e-6);
		assertTrue(w.isFinishing());
	}

	@Test
	public void wizardWithoutTextAsksForOneAndNoOrSeveralMatchesKeepItOpen() throws Exception {
		giveMapConfig();
		String key = SessionCache.getInstance(app).create(4);
		LocWizardActivity w = wizard(key);
		// Text of only spaces counts as empty. A toast asks for an address and the controller's
		// parameters stay null.
		w.addressText.setText("  ");
		w.findViewById(R.id.fb_text_more).performClick();
		assertEquals(w.getString(R.string.IDS_PLEASE_ENTER_AN_ADDRESS), ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(engine, "getLocalSearchController"), "parameters")); // nothing sent

		// A reply with no matches. The wizard must show the no-results notice in some dialog and
		// stay open.
		reply(search(w, "Nowhere")); // no match: a notice, the wizard stays
		String notice = w.getString(R.string.IDS_NO_RESULTS_FOUND);
		boolean shown = false;
		// Every shown dialog is scanned, since the notice is not tracked by id.
		for (Dialog d : ShadowDialog.getShownDialogs())
			shown |= d.isShowing() && DROIDRAZRTest.texts(d.getWindow().getDecorView()).contains(notice);
		assertTrue(shown);
		assertTrue(!w.isFinishing());

		// Two matches open AddressResultList for a result, carrying the wizard key and a
		// KEY_OF_CACHE entry holding both matches. The -999 default would find no cache entry.
		reply(search(w, "Main St"), address("Irvine", 33.68), address("Tustin", 33.74)); // several: the address list
		ShadowActivity.IntentForResult list = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(AddressResultList.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(key, list.intent.getStringExtra("LOC_WIZARD_TYPE"));
		assertEquals(2, engine.getGaHelper().getEntry(list.intent.getIntExtra("KEY_OF_CACHE", -999)).getResultCache().size());
		assertTrue(!w.isFinishing());
	}

	@Test
	public void airportSearchAsksTheEngineAndOpensTheAirportListForTheWizard() throws Exception {
		giveMapConfig();
		String key = SessionCache.getInstance(app).create(4);
		// Position 6 in the intent matches the mode of 6 set by hand below, as onCreate and
		// onResume would.
		LocWizardChooseListActivity a = Robolectric.buildActivity(LocWizardChooseListActivity.class,
				new Intent(app, LocWizardChooseListActivity.class).putExtra("LOC_WIZARD_SELECTED_POSITION", 6)
						.putExtra("LOC_WIZARD_TYPE", key)).get();
		a.setContentView(R.layout.loc_wizard_choose_list_activity); // what onCreate and onResume set up
		a.searchText = (SearchEditTextView) a.findViewById(R.id.loc_wizard_list_text);
		a.listView = (CustomListView) a.findViewById(R.id.loc_wizard_list);
		a.sessionCache = SessionCache.getInstance(a);
		a.wizardType = key;
		a.mode = 6;
		a.countryCode = engine.getBiHelper().getCountryCode();
		View search = a.findViewById(R.id.air_port_search);
		search.setOnClickListener(new LocWizardSearchClickListener2(a));

		a.searchText.setText("SNA");
		search.performClick();
		GeocodeParameters asked = asked();
		// Text typed on the airport screen goes into the location's airport field, not the
		// freeform text.
		assertEquals("SNA", asked.getLocation().getAirport());
		assertEquals("USA", asked.getLocation().getCountry());

		reply(asked, address("Santa Ana", 33.67), address("Long Beach", 33.81));
		ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AirportResultList.class.getName(), list.intent.getComponent().getClassName());
		// The airport list is opened with REQUEST_CODE_2, and the wizard key and position 6 are
		// passed through.
		assertEquals(LocWizardChooseListActivity.REQUEST_CODE_2, list.requestCode);
		assertEquals(key, list.intent.getStringExtra("LOC_WIZARD_TYPE"));
		assertEquals(6, list.intent.getIntExtra("LOC_WIZARD_SELECTED_POSITION", 0));
		int cache = list.intent.getIntExtra("KEY_OF_CACHE", -999);
		assertEquals(2, engine.getGaHelper().getEntry(cache).getResultCache().size());
	}

	/** The typed text filters the recents, an address kept without a name among them. */
	@Test
	public void recentsAreFilteredByTheTypedTextWithAnUnnamedAddressAmongThem() throws Exception {
		giveMapConfig();
		LocWizardChooseListActivity a = Robolectric.buildActivity(LocWizardChooseListActivity.class).get();
		Place unnamed = new Place(null, address("Irvine", 33.68));
		Place cafe = new Place("Cafe", address("Tustin", 33.74));
		ArrayList recents = new ArrayList(Arrays.asList(unnamed, cafe));
		// The lower-case query still matches "Irvine" and "Cafe", so matching ignores case. The
		// unnamed place is matched through its address.
		assertEquals(Arrays.asList(unnamed), a.filterPlaces(recents, "irvine", false));
		assertEquals(Arrays.asList(cafe), a.filterPlaces(recents, "cafe", false));
	}

	/** Each row of the wizard's list opens its own source: favorites, then recents. */
	@Test
	public void wizardRowsOpenTheirOwnLists() throws Exception {
		giveMapConfig();
		// The positioning modes of the fileset (MapConfigLoader.loadNameStore) the wizard's location request reads.
		DataNode2 gps = new DataNode2("admin");
		// There is one gps-mode with acc, mintime and timeout each 100, plus one pde entry, stored
		// into the loader's nameStore.
		DataNode2 mode = new DataNode2("gps-mode", new DataNode2("gps-config", gps));
		ResponseValues.putString(mode, "name", "fast");
		for (String k : new String[] {"acc", "mintime", "timeout"}) LittleEndianLongs.writeLong(mode, k, 100);
		ResponseValues.putString(new DataNode2("pde", new DataNode2("pde-config", gps)), "name", "cdma");
		ReflectionHelpers.setField(engine.getBiHelper(), "nameStore", new com.jalnetec.app.atlasbook.config.PositioningConfig(
				MapConfigTest.element(gps), new com.jalnetec.app.atlasbook.core.location.ResourceMaps()).getStore());
		String key = SessionCache.getInstance(app).create(1); // a search's location button (FindEventsView)
		// The queue is saved here and restored in finally, so other tests keep the original
		// feature list.
		java.util.Vector features = com.jalnetec.app.atlasbook.feature.AtlasSessionState.getQueue();
		com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(new java.util.Vector()); // the feature list the start leaves
		org.robolectric.android.controller.ActivityController<LocWizardActivity> screen = Robolectric.buildActivity(
				LocWizardActivity.class, new Intent(app, LocWizardActivity.class).putExtra("LOC_WIZARD_TYPE", key) // as start2 builds it
						.putExtra("from_favorite_detail_activity", false).putExtra("LOC_WIZARD_TEXT", (CharSequence) null));
		try {
			// setup() runs create, start and resume, unlike the get()-only screens above.
			LocWizardActivity w = screen.setup().get();
			ListView rows = find(w.findViewById(R.id.loc_wizard_list_parent), LocWizardListView.class);
			String[] opened = new String[2];
			for (int row = 0; row < 2; row++) {
				rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
				Intent list = shadowOf(w).getNextStartedActivity();
				// The row's name is joined with the LOC_WIZARD_SELECTED_POSITION of the started
				// intent, or "null" if nothing was started.
				opened[row] = ((Map) rows.getAdapter().getItem(row)).get(LocWizardListView.KEY_NAME) + ":"
						+ (list == null ? null : list.getIntExtra("LOC_WIZARD_SELECTED_POSITION", -1));
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // back from that list a while later
			}
			// The first row, Favorites, opens position 2, and the second, Recents, opens position
			// 3.
			assertEquals(w.getString(R.string.IDS_FAVORITES) + ":2", opened[0]);
			assertEquals(w.getString(R.string.IDS_RECENTS_PLACES) + ":3", opened[1]);
		} finally {
			// finish comes before the lifecycle is torn down, so destroy runs on a finishing
			// activity.
			screen.get().finish();
			screen.pause().stop().destroy();
			com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(features);
		}
	}

	/** The call key dials the selected recent's number; a recent without one dials nothing. */
	@Test
	public void callKeyOnARecentWithoutPhoneDialsNoEarlierRecentsNumber() throws Exception {
		giveMapConfig();
		Place office = new Place("Office", address("Tustin", 33.74));
		office.addPhoneNumber(new com.jalnetec.nb.data.PhoneNumber(0, "1", "949", "5550003"));
		engine.getChHelper().getRecentsTable().savePlace(office);
		// The short sleep gives the two saves distinct times, which puts Park at row 0 and Office
		// at row 1.
		Thread.sleep(5);
		engine.getChHelper().getRecentsTable().savePlace(new Place("Park", address("Irvine", 33.68))); // newest, listed first
		String key = SessionCache.getInstance(app).create(4);
		java.util.Vector features = com.jalnetec.app.atlasbook.feature.AtlasSessionState.getQueue();
		com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(new java.util.Vector()); // the feature list the start leaves
		org.robolectric.android.controller.ActivityController<LocWizardChooseListActivity> screen = Robolectric.buildActivity(
				LocWizardChooseListActivity.class, // as openRecentChooser builds it
				new Intent(app, LocWizardChooseListActivity.class).putExtra("LOC_WIZARD_SELECTED_POSITION", 3)
						.putExtra("LOC_WIZARD_TYPE", key).putExtra("from_favorite_detail_activity", false));
		try {
			LocWizardChooseListActivity a = screen.setup().get();
			ListView rows = a.listView.getListView();
			assertEquals(2, rows.getAdapter().getCount());
			// Selecting Office and then Park means the call key must use the latest selection,
			// Park, which has no number.
			rows.getOnItemSelectedListener().onItemSelected(rows, null, 1, 1); // the office, with its number
			rows.getOnItemSelectedListener().onItemSelected(rows, null, 0, 0); // then the park, which has none
			a.onKeyDown(android.view.KeyEvent.KEYCODE_CALL, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_CALL));
			assertNull(shadowOf(a).getNextStartedActivity()); // no dialer with the office's number
		} finally {
			screen.get().finish(); // back to the wizard
			screen.pause().stop().destroy();
			com.jalnetec.app.atlasbook.feature.AtlasSessionState.setQueue(features);
		}
	}

	@Test
	public void countryPickedIsKeptAndGoesWithTheOutsideAppsAddressToTheEngine() throws Exception {
		giveMapConfig();
		engine.getApp2AppManager().handleUrl("google.navigation:q=18 Main St"); // a request waiting for its country
		CountrySelectActivity c = Robolectric.buildActivity(CountrySelectActivity.class).get();
		Map countries = engine.getBiHelper().getAdminMap(); // as onCreate lists them
		// Names are built in the same order as the codes, so dialog position i matches
		// countryCodes[i].
		c.countryCodes = (String[]) countries.keySet().toArray(new String[0]);
		CharSequence[] names = new CharSequence[c.countryCodes.length];
		for (int i = 0; i < names.length; i++) names[i] = (CharSequence) countries.get(c.countryCodes[i]);
		ReflectionHelpers.setField(c, "countriesAvailable", names);
		c.showDialog(0);
		Dialog d = shadowOf(c).getDialogById(0);
		assertTrue(entries(d).contains("Canada|"));

		find(d.getWindow().getDecorView(), CheckBox.class).performClick(); // don't show again
		// The position comes from indexOf because keySet order is not fixed.
		pick(d, java.util.Arrays.asList(c.countryCodes).indexOf("CAN"));
		// The pick is stored as the app's outside-app country, and the pending freeform query is
		// then geocoded with CAN.
		assertEquals("CAN", AppSettings.getInstance(app).getApp2AppCountry());
		GeocodeParameters asked = asked();
		assertEquals("18 Main St", asked.getLocation().getFreeform());
		assertEquals("CAN", asked.getLocation().getCountry());
		assertTrue(c.isFinishing());
	}

	@Test
	public void geocodeChoiceListsTheMatchesAndHandsThePickToTheOutsideAppsRequest() throws Exception {
		giveMapConfig();
		engine.getApp2AppManager().handleUrl("google.navigation:q=18 Main St");
		// Skips every started intent until GeocodeChooseActivity appears; choose stays null if it
		// never does.
		engine.getApp2AppManager().setCountry("USA"); // as ensureCountry sets it with several countries
		reply(asked(), address("Irvine", 33.68), address("Tustin", 33.74));
		Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (choose != null && !GeocodeChooseActivity.class.getName().equals(choose.getComponent().getClassName()))
			choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no geocode choice", choose);

		GeocodeChooseActivity g = Robolectric.buildActivity(GeocodeChooseActivity.class, choose).get();
		// The -999 default is used only if the intent lacks the key.
		ReflectionHelpers.setField(g, "cacheKey", choose.getIntExtra("geocode_cachekey", -999)); // as onCreate reads it
		g.showDialog(0);
		Dialog d = shadowOf(g).getDialogById(0);
		// Each match shows as the street, a newline, then "city, state".
		assertEquals("18 Main St\nIrvine, CA|18 Main St\nTustin, CA|", entries(d));
		pick(d, 1);
		// location1 is private, so it is read by reflection. It holds the picked second match,
		// Tustin, with its latitude.
		Location picked = ReflectionHelpers.getField(engine.getApp2AppManager(), "location1");
		assertEquals("Tustin", picked.getCity());
		assertEquals(33.74, picked.getLatitude(), 1e-6);
		assertTrue(g.isFinishing());
	}
}
