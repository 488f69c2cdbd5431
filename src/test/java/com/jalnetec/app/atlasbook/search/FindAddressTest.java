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
 * on its window without onCreate. (One address alone is saved as a recent first, which compares
 * address lines through the format fileset data/n2 the tree lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class FindAddressTest {

	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void severalAddressesOpenTheAddressList() {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Hashtable found = new Hashtable();
		for (int i = 0; i < 2; i++) {
			Location l = new Location();
			l.updateLatLon(33.6 + i / 100.0, -117.7);
			found.put(Integer.valueOf(i), l);
		}
		int key = engine.getGaHelper().cacheResults((byte) 3, found, (short) 1);

		FindAddressView screen = Robolectric.buildActivity(FindAddressView.class).get();
		screen.handleSearchResult(key, engine.getGaHelper().getEntry(key));

		Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AddressResultList.class.getName(), list.getComponent().getClassName());
		assertEquals(key, list.getIntExtra("KEY_OF_CACHE", -1));
		assertTrue(list.getBooleanExtra("SEARCH_ADDRESS_PLACE_MODE", false));
		assertFalse(list.getBooleanExtra("from_map", true));
	}
}
