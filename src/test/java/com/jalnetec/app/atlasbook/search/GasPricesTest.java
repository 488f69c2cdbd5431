/*
 * Tests for the fuel-price result lists. The first test swaps the single-search controller's
 * handler, through reflection, for a stub that only records the parameters it is sent. It then
 * runs a search from a SingleSearchBox, waits for those parameters, builds a fuel reply tree by
 * hand and passes it to the controller as the answer. Last, it builds the result list that was
 * started the way onCreate would and reads its title row. The second test caches FuelPOI results
 * directly and renders GasResultList rows to check which one carries the low-price arrow.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.core.SingleSearchController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.DataNode2;
import sdk.DoubleBundleCodec;
import sdk.FloatAttributes;
import sdk.ResponseValues;
import sdk.SingleSearchRequest;

/**
 * Gas prices: a search answered with fuel prices opens the result list, whose title row shows the
 * lowest and the average price of the priced stations. The list sits behind the startup gate, so
 * its result step runs on its own layout without onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class GasPricesTest {
	/**
	 * Written by the stub's startRequest, which may run on another thread, and read by the polling
	 * loop; volatile keeps the write visible to that loop.
	 */
	volatile SingleSearchParameters sent;

	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	/** A station (proxmatch) with its first fuel price, or none when price is null. */
	static void station(DataNode2 reply, String name, Double price) {
		Location l = new Location();
		l.updateLatLon(33.61, -117.71);
		DataNode2 match = new DataNode2("proxmatch", reply);
		FloatAttributes.putFloat(match, "distance", 800f);
		DataNode2 place = PlaceFactory.toNode(new Place(name, l));
		match.addChild(place);
		// A null price leaves the place without any fuel-product node, which is how a station ends
		// up unpriced.
		if (price != null) {
			DataNode2 product = new DataNode2("fuel-product", place);
			DataNode2 p = new DataNode2("price", product);
			DoubleBundleCodec.putDoubleValue(p, "value", price);
			ResponseValues.putString(p, "currency", "USD");
		}
	}

	@Test
	public void fuelReplyShowsTheLowestAndAveragePrice() throws Exception {
		FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class,
				new Intent().putExtra("category_name", "Gas Stations")).get();
		// The box is built on the screen before the engine is initialised; its keyword comes from
		// the text set on the next line.
		SingleSearchBox box = new SingleSearchBox(screen, SingleSearchBox.MODE_PLACE, 0);
		box.setText("gas");
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// getSingleSearchController is not public, so it is reached through reflection; the same
		// goes for its searchHandler field below.
		Method m = UiEngine.class.getDeclaredMethod("getSingleSearchController");
		m.setAccessible(true);
		SingleSearchController controller = (SingleSearchController) m.invoke(engine);
		Field f = SingleSearchController.class.getDeclaredField("searchHandler");
		f.setAccessible(true);
		// The stub sends nothing anywhere: startRequest only records the parameters so the test
		// can answer them, and cancelRequest does nothing.
		SingleSearchHandler engineSide = new SingleSearchHandler() {
			public void startRequest(SingleSearchParameters p) { sent = p; }
			public void cancelRequest() { }
		};
		f.set(controller, engineSide);
		try {
			SearchRequest2 req = new SearchRequest2();
			req.setLatitude(33.6);
			req.setLongitude(-117.7);
			req.setType(2);
			req.setSource("");
			req.setKeyWord(box.getKeyword());
			box.search(req);
			// The loop polls every 10 ms for at most 400 rounds, about 4 seconds, and stops as
			// soon as the stub has recorded a request.
			for (int i = 0; i < 400 && sent == null; i++) Thread.sleep(10);
			assertNotNull("no request reached the engine", sent);

			// Three stations, the middle one without a price; the reply's summary marks the low.
			DataNode2 reply = new DataNode2("single-search-reply");
			// The reply's summary is fuel-price-summary > fuel-product > price 3.0 USD, with a
			// "low" child that marks it as the lowest price.
			DataNode2 low = new DataNode2("fuel-product", new DataNode2("fuel-price-summary", reply));
			DataNode2 lowPrice = new DataNode2("price", low);
			DoubleBundleCodec.putDoubleValue(lowPrice, "value", 3.0);
			ResponseValues.putString(lowPrice, "currency", "USD");
			new DataNode2("low", low);
			// The prices 3.0, none and 4.0 give a lowest of 3.00 and an average over the priced
			// stations of (3.0 + 4.0) / 2 = 3.50. If the unpriced station were counted as zero,
			// the average would come out near 2.33.
			station(reply, "Station One", 3.0);
			station(reply, "Station Two", null);
			station(reply, "Station Three", 4.0);
			// The parsed reply is wrapped in a request built from the recorded parameters and
			// delivered with the stub as the handler that answered.
			controller.onSingleSearch(PoiParser.parseSearchResultWithFuel(reply, new SingleSearchRequest(sent, null, 1)), engineSide);
			// Running the main looper's queued work is what starts the result list activity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(SingleSearchResultList.class.getName(), opened.getComponent().getClassName());

			// The list is built from the intent that was actually started, and then given the
			// layout, the views and the key its onCreate would set.
			SingleSearchResultList list = Robolectric.buildActivity(SingleSearchResultList.class, opened).get();
			list.setContentView(R.layout.res_list_with_header); // as AbsBusinessResultList.onCreate
			list.suggestParent = (LinearLayout) list.findViewById(R.id.suggest_parent);
			list.cacheKey = opened.getIntExtra("KEY_OF_CACHE", -1);
			list.resultAdapter = new SingleSearchResultAdapter(list);
			try {
				list.handleCacheResult(new com.jalnetec.app.atlasbook.core.searchdata.CacheHandle(list.cacheKey));
			} catch (NullPointerException e) {
				// After the title the list asks for the thumbnails, whose loader reads its cache
				// sizes from the image config fileset (data/n2), which the tree lacks.
				assertTrue(java.util.Arrays.toString(e.getStackTrace()).contains("MapConfigLoader.loadDistanceConfig"));
			}

			// The title is filled in before the thumbnail step fails, so it can be checked after
			// the catch.
			TextView title = (TextView) list.findViewById(R.id.list_title);
			assertEquals(View.VISIBLE, title.getVisibility());
			String text = title.getText().toString();
			assertTrue(text, text.contains("3.00") && text.contains("3.50"));
		} finally {
			// The finally block clears the controller's handler field whether or not the test
			// passed.
			f.set(controller, null);
		}
	}

	/** The gas list marks the station whose first fuel price is the lowest of the list. */
	@Test
	public void gasListMarksTheLowestPricedStation() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		java.util.Hashtable stations = new java.util.Hashtable();
		// -1 marks a station with no price, so station 1 gets no Fuel at all; the lowest price,
		// 2.90, is at index 2.
		double[] prices = {3.10, -1, 2.90};
		for (int i = 0; i < prices.length; i++) {
			com.jalnetec.nb.data.FuelPlace place = new com.jalnetec.nb.data.FuelPlace();
			place.setName("Station " + i);
			Location l = new Location();
			l.setAddress("", "1" + i, "Oak St", "Irvine", "", "CA", "92618", "USA", 33.6, -117.7);
			place.setLocation(l);
			if (prices[i] > 0) {
				com.jalnetec.nb.data.Price price = new com.jalnetec.nb.data.Price();
				price.setValue(prices[i]);
				price.setCurrency("USD");
				com.jalnetec.nb.data.Fuel fuel = new com.jalnetec.nb.data.Fuel();
				fuel.setFuelPrice(price);
				place.addFuel(fuel);
			}
			stations.put(Integer.valueOf(i), new com.jalnetec.nb.data.FuelPOI(place, 1200));
		}
		int key = engine.getGaHelper().cacheResults((byte) 3, stations, (short) 1);
		GasResultList list = Robolectric.buildActivity(GasResultList.class, new Intent().putExtra("KEY_OF_CACHE", key)).get();
		list.cacheKey = key; // as onCreate sets them
		// The same adapter object goes into both fields, so the adapter that handleCacheResult
		// fills is the one getItemView reads.
		list.listAdapter = new GasResultAdapter(list);
		list.resultAdapter = list.listAdapter;
		PlaceDetailActionsTest.usFormats(true);
		try {
			list.handleCacheResult(new com.jalnetec.app.atlasbook.core.searchdata.CacheHandle(key));
			// With no convert view and no parent, each getItemView call builds a fresh row from
			// the filled adapter.
			View cheapest = list.listAdapter.getItemView(2, null, null);
			assertEquals(View.VISIBLE, cheapest.findViewById(R.id.LowArrowImage).getVisibility());
			// endsWith leaves room for a currency sign or other text in front of the number.
			assertTrue(((TextView) cheapest.findViewById(R.id.search_res_item_price)).getText().toString().endsWith("2.90"));
			// The 3.10 station and the unpriced station must both show no arrow.
			assertEquals(View.GONE, list.listAdapter.getItemView(0, null, null).findViewById(R.id.LowArrowImage).getVisibility());
			assertEquals(View.GONE, list.listAdapter.getItemView(1, null, null).findViewById(R.id.LowArrowImage).getVisibility());
		} finally {
			PlaceDetailActionsTest.usFormats(false);
		}
	}
}
