/*
 * Tests for the place detail screen's actions, plus static helpers that other tests in the package
 * reuse: cafe and detail build a cached result and its detail screen, set writes a field through
 * reflection, and usFormats swaps the US address and phone formats in and out. Each test picks an
 * action on DetailActionHandler or DetailButtonClickListener and checks the intent it starts, the
 * SessionCache entries it leaves, or the recents and favourites stores. usFormats must be called
 * as a pair, first on and then off, because off restores what on saved.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import java.util.Hashtable;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.core.data.RecentsTable;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.PhoneNumber;
import java.lang.reflect.Field;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The place detail screen's button bar on a result from the search
 * cache, as the result lists open it. The screen sits behind the startup gate, so its action
 * handler runs on the screen's window without its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActionsTest {

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void detailOpensRouteOptionsAndClosesForItsCaller() {
		// The initialised engine is kept so its navigation-pending flag can be set later in the
		// test.
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// A recent place's detail (type 9).
		DetailViewActivity detail = detail(cafe());
		DetailActionHandler actions = new DetailActionHandler(detail);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// Route options open with the trip's options.
		actions.onSelect(4);
		Intent options = app.getNextStartedActivity();
		assertEquals(RouteOptionActivity.class.getName(), options.getComponent().getClassName());
		// The 2 is the routeOptions value that detail() puts on the screen.
		assertEquals(2, options.getIntExtra("nav_route_option_key", -1));

		// Map, when the caller asked the detail to close instead, just closes it.
		detail.getIntent().putExtra("is_detailview_finish", true);
		actions.onSelect(0);
		// Finishing with no activity started shows that the close request replaced the map action.
		assertTrue(detail.isFinishing());
		assertNull(app.getNextStartedActivity());

		// While a navigation is pending no action runs.
		engine.getEhHelper().setNavigationPending(true);
		try {
			actions.onSelect(4);
			assertNull(app.getNextStartedActivity());
		} finally {
			// The engine outlives the test, so the pending flag is cleared in finally even when an
			// assertion fails.
			engine.getEhHelper().setNavigationPending(false);
		}
	}

	/** A place with an address and a phone, as a search result gives it. */
	static Place cafe() {
		Location l = new Location();
		// These address fields are what the US format turns into the street line and the "city,
		// state zip" line that the share and plan-trip tests expect.
		l.setAddress("", "12", "Main St", "Irvine", "", "CA", "92618", "USA", 33.61, -117.71);
		Place place = new Place("Corner Cafe", l);
		// The call test expects the area code and the number, split 3-4, joined with hyphens.
		place.addPhoneNumber(new PhoneNumber((byte) 0, "1", "949", "5550003"));
		return place;
	}

	/** The detail screen (type 9) on the place, cached as the result lists cache it, without its onCreate. */
	static DetailViewActivity detail(Place place) {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Hashtable results = new Hashtable();
		results.put(Integer.valueOf(0), place);
		// The place is cached under a fresh key each time, so two detail() calls on equal places
		// give two cache entries.
		int key = engine.getGaHelper().cacheResults((byte) 3, results, (short) 1);
		DetailViewActivity detail = Robolectric.buildActivity(DetailViewActivity.class,
				new Intent().putExtra("KEY_OF_CACHE", key).putExtra("SEARCH_DETAIL_TYPE", 9)).get();
		// These are the fields onCreate would read from the intent; placeItems is the cached list,
		// with the place at index 0.
		detail.cacheKey = key;
		detail.detailType = 9;
		detail.routeOptions = 2;
		detail.placeItems = engine.getGaHelper().getEntry(key).getResultCache();
		return detail;
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, so the field must be declared
	 * there and not on a superclass.
	 */
	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * Gives (or, off, takes back) the US address and phone formats as MapConfigLoader.loadTpsMaps
	 * keeps them from the map configuration's "config.tps" section, whose fileset needs data/n2:
	 * street line "12 Main St", then "Irvine, CA 92618"; country phone code 1. Off puts back what was there.
	 */
	static Object[] kept;

	public static void usFormats(boolean on) throws Exception {
		CountryFormatConfig tps = null;
		if (on) {
			// Builds a country-config tree by hand: one USA country with phone code 1 and an
			// address format, which CountryFormatConfig parses from the element
			// MapConfigTest.element returns.
			DataNode2 list = new DataNode2("country-config");
			DataNode2 us = new DataNode2("country", list);
			ResponseValues.putString(us, "code", "USA");
			ResponseValues.putString(us, "country-phone-number", "1");
			DataNode2 format = new DataNode2("address-format", us);
			// Each inner array is one address line, and its numbers are the part types written in
			// order, one "part" node each.
			for (int[] line : new int[][] {{0, 9, 1}, {3, 8, 5, 9, 6}}) {
				DataNode2 l = new DataNode2("line", format);
				for (int part : line) LittleEndianLongs.writeLong(new DataNode2("part", l), "type", part);
			}
			tps = new CountryFormatConfig(MapConfigTest.element(list));
		}
		Object loader = UiEngine.getInstance().getBiHelper();
		// Five fields on the same helper object are swapped together, in this order, so that
		// given[i] and kept[i] line up with names[i].
		String[] names = {"tpsLabels", "tpsAlerts", "tpsIcons", "countryCode", "deviceTimeout"};
		Object[] given = on ? new Object[] {tps.getAddressFormats(), tps.getPhoneFormats(), tps.getPhoneCodes(), "USA", 600000} : kept;
		// kept is replaced only on an on call, so a second on call before an off call would save
		// the US values over the originals.
		if (on) kept = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			Field f = loader.getClass().getDeclaredField(names[i]);
			f.setAccessible(true);
			// The old value is read before it is overwritten, which is what lets the off call put
			// it back.
			if (on) kept[i] = f.get(loader);
			f.set(loader, given[i]);
		}
		// Caches are reset after every swap, in both directions.
		UiEngine.getInstance().getE2Helper().resetCaches();
		Utilities.cancelSync(); // a saved recent/favourite schedules a sync
	}

	@Test
	public void callDialsTheFormattedNumber() throws Exception {
		DetailViewActivity detail = detail(cafe());
		usFormats(true);
		try {
			new DetailButtonClickListener(detail).onClick(null);
		} finally {
			usFormats(false);
		}
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI holds the formatted number, with hyphens, rather than the raw digits.
		assertEquals("tel:949-555-0003", dial.getData().toString());
	}

	@Test
	public void mapOpensTheMapOnThePlaceAndKeepsItAsARecent() throws Exception {
		DetailViewActivity detail = detail(cafe());
		RecentsTable recents = UiEngine.getInstance().getChHelper().getRecentsTable();
		usFormats(true);
		try {
			// The count is taken after the formats are in place and before the action, so the next
			// check proves that one recent was added.
			int before = recents.queryAll().size();
			new DetailActionHandler(detail).onSelect(0);
			Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainViewActivity.class.getName(), map.getComponent().getClassName());
			assertEquals(detail.cacheKey, map.getIntExtra("KEY_OF_CACHE", -1));
			assertTrue(map.getBooleanExtra("map_showpoi_single", false));
			assertEquals(before + 1, recents.queryAll().size());
			// The same address again updates its recent instead of adding one.
			new DetailActionHandler(detail(cafe())).onSelect(0);
			assertEquals(before + 1, recents.queryAll().size());
		} finally {
			usFormats(false);
		}
	}

	@Test
	public void planTripHandsThePlaceOnAsTheDestination() throws Exception {
		DetailViewActivity detail = detail(cafe());
		usFormats(true);
		try {
			new DetailActionHandler(detail).onSelect(1);
		} finally {
			usFormats(false);
		}
		Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlanTripActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(2, plan.getIntExtra("nav_route_option_key", -1));
		String dest = plan.getStringExtra("nav_locwizard_dest_key");
		// The destination text is the place name followed by the address lines, all joined with ",
		// ".
		assertEquals("Corner Cafe, 12 Main St, Irvine, CA 92618", SessionCache.getInstance(detail).getText(dest));
		assertEquals("Corner Cafe", SessionCache.getInstance(detail).getPlace(dest).getName());
	}

	@Test
	public void shareOpensTheMessageWithTheAddress() throws Exception {
		DetailViewActivity detail = detail(cafe());
		usFormats(true);
		try {
			new DetailActionHandler(detail).onSelect(2);
		} finally {
			usFormats(false);
		}
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlaceMsgNewActivity.class.getName(), share.getComponent().getClassName());
		String where = share.getStringExtra("LOC_WIZARD_TYPE");
		// The share text is the address lines alone, with no place name.
		assertEquals("12 Main St, Irvine, CA 92618", SessionCache.getInstance(detail).getText(where));
	}

	@Test
	public void saveAddsThePlaceToTheFavourites() throws Exception {
		Place place = cafe();
		// A distinct name lets the loop below find this favourite among entries other tests left
		// in the shared store.
		place.setName("Saved Cafe");
		DetailViewActivity detail = detail(place);
		usFormats(true);
		try {
			new DetailActionHandler(detail).onSelect(3);
		} finally {
			usFormats(false);
		}
		boolean saved = false;
		for (Object p : UiEngine.getInstance().getChHelper().getFavoriteStore().queryAll())
			saved |= "Saved Cafe".equals(((SavedPlace) p).getName());
		assertTrue("favourite not saved", saved);
	}

	/** Adding a favourite: the place in the location button, the entered name and phone, saved. */
	@Test
	public void newFavouriteIsSavedWithTheEnteredNameAndPhone() {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		FavoriteDetailActivity fav = Robolectric.buildActivity(FavoriteDetailActivity.class).get();
		Location l = new Location();
		l.updateLatLon(33.62, -117.72);
		String key = SessionCache.getInstance(fav).create(3);
		// One session entry holds the text, a copy of the place and the value 3, all under the key
		// the location button is given next.
		SessionCache.getInstance(fav).setText(key, "Office Park").setPlaceCopy(key, new Place("Office Park", l)).setValue(key, 3);
		// The views onCreate looks up in favorite_detail_layout.
		fav.locationWizard = new LocWizardDropDownBtn(fav);
		fav.locationWizard.setType(key, 3);
		fav.nameText = new EditText(fav);
		// The name is padded with spaces, and the lookup below matches it without them, so the
		// saved name is trimmed.
		fav.nameText.setText(" Mum ");
		fav.phoneText = new EditText(fav);
		fav.phoneText.setText("9495550003");
		fav.actionButton = new Button(fav);

		// refresh saves the favourite from the views set above and then finishes the screen.
		fav.refresh();
		assertTrue(fav.isFinishing());
		SavedPlace mum = null;
		for (Object p : engine.getChHelper().getFavoriteStore().queryAll()) // the engine's stores outlive a test
			if ("Mum".equals(((SavedPlace) p).getName())) mum = (SavedPlace) p;
		assertNotNull("favourite not saved", mum);
		assertEquals("9495550003", mum.getPhoneNumber(0).getNumber());
		// The saved latitude comes from the place held in the session entry, not from anything
		// typed.
		assertEquals(33.62, mum.getLocation().getLatitude(), 1e-6);
	}
}
