/*
 * Tests for the address search screens, driven by hand through the engine's search cache:
 * locations go in through cacheResults, and the key it returns ties every step together as the
 * KEY_OF_CACHE extra. The first test hands the cached entry to FindAddressView's result step and
 * checks the intent it starts for a result. The second builds AddressResultList with the fields
 * its onCreate would set, taps a row with the US formats in force, and checks both the recents
 * table and the detail intent. After every test the engine is put back on the application context,
 * whatever context a screen left in it.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Find address: the addresses found for the entered text (cached as the engine caches them) open
 * the address list to choose from. The screen sits behind the startup gate, so its result step runs
 * on its window without onCreate. A picked address is saved as a recent, which compares address
 * lines in the country's format (given here, as its fileset needs data/n2).
 */
@RunWith(RobolectricTestRunner.class)
public class FindAddressTest {

	@After
	public void engineBackOnTheApplication() {
		// UiEngine is a singleton shared by every test in the run, so its context is reset here
		// rather than left to the next test.
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void severalAddressesOpenTheAddressList() {
		// initialize hands back the engine whose helpers hold the search cache and the recents
		// table used below.
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Hashtable found = new Hashtable();
		// Two locations give the several-result case; they differ only in latitude, 33.6 and
		// 33.61, because i / 100.0 is 0.0 and then 0.01.
		for (int i = 0; i < 2; i++) {
			Location l = new Location();
			l.updateLatLon(33.6 + i / 100.0, -117.7);
			found.put(Integer.valueOf(i), l);
		}
		// The returned key is the only handle on these results, and each extra asserted below is
		// compared against it.
		int key = engine.getGaHelper().cacheResults((byte) 3, found, (short) 1);

		// get() without create() leaves onCreate unrun, so the result step is called directly with
		// the cached entry.
		FindAddressView screen = Robolectric.buildActivity(FindAddressView.class).get();
		screen.handleSearchResult(key, engine.getGaHelper().getEntry(key));

		// The list is looked up among the activities started for a result, which is how the screen
		// opens it.
		Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AddressResultList.class.getName(), list.getComponent().getClassName());
		// The default of -1 makes the check fail when the extra is missing.
		assertEquals(key, list.getIntExtra("KEY_OF_CACHE", -1));
		// The default of false means this passes only when the extra is present and set to true.
		assertTrue(list.getBooleanExtra("SEARCH_ADDRESS_PLACE_MODE", false));
		// The default of true means this passes only when the extra is present and set to false.
		assertFalse(list.getBooleanExtra("from_map", true));
	}

	/** The address list (place mode): the tapped address is kept as a recent and its detail opens. */
	@Test
	public void pickedAddressIsKeptAsARecentAndOpensItsDetail() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Hashtable found = new Hashtable();
		for (int i = 0; i < 2; i++) {
			Location l = new Location();
			// The two addresses differ in their house number (100 + i) and their longitude, so row
			// 1 is the one checked as a recent below.
			l.setAddress("", String.valueOf(100 + i), "Elm St", "Tustin", "", "CA", "92780", "USA", 33.74, -117.82 + i / 100.0);
			found.put(Integer.valueOf(i), l);
		}
		int key = engine.getGaHelper().cacheResults((byte) 3, found, (short) 1);
		AddressResultList list = Robolectric.buildActivity(AddressResultList.class, new Intent()
				.putExtra("SEARCH_ADDRESS_PLACE_MODE", true).putExtra("KEY_OF_CACHE", key)).get();
		// Without onCreate, the fields it would read from the intent are set here; the place-mode
		// flag is set through reflection with set().
		list.cacheKey = key; // as onCreate reads them
		PlaceDetailActionsTest.set(list, "addressPlaceMode", true);
		list.resultAdapter = new AddressListAdapter(list);
		// Counting first lets the size check below prove that exactly one recent was added.
		int before = engine.getChHelper().getRecentsTable().queryAll().size();
		// The formats are given inside try/finally so they are always taken back, even when an
		// assertion fails.
		PlaceDetailActionsTest.usFormats(true);
		try {
			// Position 1 picks the second cached address; no parent or row view is passed.
			new AddressItemClickListener(list).onItemClick(null, null, 1, 1);
			boolean kept = false;
			for (Object p : engine.getChHelper().getRecentsTable().queryAll())
				kept |= "101 Elm St\nTustin, CA 92780".equals(com.jalnetec.app.util.Utilities.getAddressLinesDefault(((com.jalnetec.nb.data.Place) p).getLocation()));
			assertTrue("not kept as a recent", kept);
			assertEquals(before + 1, engine.getChHelper().getRecentsTable().queryAll().size());
		} finally {
			PlaceDetailActionsTest.usFormats(false);
		}
		// The detail intent is read only after the formats are taken back, because starting it
		// does not depend on them once the tap has run.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("SEARCH_DETAIL_TYPE", -1));
		assertEquals(key, detail.getIntExtra("KEY_OF_CACHE", -1));
	}
}
