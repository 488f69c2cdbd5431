/*
 * Checks that the single search box sends keyword and category searches to the engine and that the
 * engine's answers open the result list or a no-results notice. Each test builds the business
 * screen with a category extra and swaps the SingleSearchController's private searchHandler, by
 * reflection, for a stub that stores the parameters in `sent`. It then parses a reply built here,
 * passes it to controller.onSingleSearch, and idles the main looper so the started activity or
 * dialog can be checked. Requests reach the stub asynchronously, so the tests poll `sent`, and the
 * real handler slot is set back to null in finally.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.core.SingleSearchController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sdk.DataNode2;
import sdk.FloatAttributes;
import sdk.SingleSearchRequest;

/**
 * The place screen's search box hands a keyword search to the engine (8063); the engine's reply
 * opens the result list on the cached POIs. The screen itself stays behind the startup gate
 * (SearchScreensTest), so the box is built on the business screen's window without its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleSearchBoxTest {
	/**
	 * Written by the stub handler and read by the test thread, so it is volatile, which lets the
	 * polling loops see the write; it is reset to null before each later search so the wait ends
	 * only on the new request.
	 */
	volatile SingleSearchParameters sent;

	/**
	 * Walks the view tree depth first and appends the text of every TextView, one per line, so the
	 * dialog's message can be found whatever layout holds it.
	 */
	static String texts(View v) {
		String t = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t += texts(((ViewGroup) v).getChildAt(i));
		return t;
	}

	@Test
	public void keywordSearchReachesTheEngineAndTheReplyOpensTheResultList() throws Exception {
		// With no category_name the handler asks for the default category, which needs the fileset
		// template asset the tree lacks; the screen is given a category as the result lists hand one on.
		FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class,
				new Intent().putExtra("category_name", "Coffee Shops")).get();
		SingleSearchBox box = new SingleSearchBox(screen, SingleSearchBox.MODE_PLACE, 0);
		// Padded with spaces on purpose: the keyword that reaches the engine is expected trimmed
		// to "coffee".
		box.setText("  coffee ");

		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Method m = UiEngine.class.getDeclaredMethod("getSingleSearchController");
		m.setAccessible(true);
		SingleSearchController controller = (SingleSearchController) m.invoke(engine);
		Field f = SingleSearchController.class.getDeclaredField("searchHandler");
		f.setAccessible(true);
		// Records the parameters instead of sending a network request; cancelRequest has nothing
		// to stop.
		final SingleSearchHandler engineSide = new SingleSearchHandler() {
			public void startRequest(SingleSearchParameters p) { sent = p; }
			public void cancelRequest() { }
		};
		f.set(controller, engineSide);
		try {

			// As FindBusinessView.startSearch builds it around a chosen place (location type 2).
			SearchRequest2 req = new SearchRequest2();
			req.setLatitude(33.6);
			req.setLongitude(-117.7);
			req.setUseCurrentGps(false);
			req.setType(2);
			req.setSource("");
			req.setKeyWord(box.getKeyword());
			box.search(req);
			// Waits at most 400 × 10 ms = 4 s for the request to arrive.
			for (int i = 0; i < 400 && sent == null; i++) Thread.sleep(10);

			assertNotNull("no request reached the engine", sent);
			assertEquals("coffee", sent.getKeyword());
			assertEquals(33.6, ((com.jalnetec.nb.data.GPSPoint) sent.getPosition()).getLatitude(), 1e-6);
			// The request's own source is empty, so this filter value is expected to come from the
			// box built in MODE_PLACE.
			assertEquals("place-screen", sent.getSearchFilter().getValue("source"));

			DataNode2 reply = new DataNode2("single-search-reply");
			for (String name : new String[] {"Coffee One", "Coffee Two"}) {
				Location l = new Location();
				l.updateLatLon(33.61, -117.71);
				DataNode2 match = new DataNode2("proxmatch", reply);
				FloatAttributes.putFloat(match, "distance", 800f);
				match.addChild(PlaceFactory.toNode(new Place(name, l)));
			}
			// Parses the reply against the request that was sent, the same way the engine parses a
			// server answer, so the controller receives real POIs.
			POISearchInformation info = PoiParser.parseSearchResultWithFuel(reply, new SingleSearchRequest(sent, null, 1));
			// Called directly as though the stubbed handler had received the answer.
			controller.onSingleSearch(info, engineSide);
			shadowOf(Looper.getMainLooper()).idle();

			Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("no result list", list);
			assertEquals(SingleSearchResultList.class.getName(), list.getComponent().getClassName());
			// -999 is not expected to be a valid cache key, so a missing extra makes the lookup
			// below fail.
			int key = list.getIntExtra("KEY_OF_CACHE", -999);
			// Index 1 is expected to hold the second match, which shows that the reply's order is
			// kept in the cache.
			POI second = (POI) engine.getGaHelper().getEntry(key).getResultCache().get(1);
			assertEquals("Coffee Two", second.getPlace().getName());
			// The screen's category_name is passed through to the list.
			assertEquals("Coffee Shops", list.getStringExtra("category_name"));

			// A category search (FindBusinessView sends the category code with an empty keyword).
			sent = null;
			SearchRequest2 byCategory = new SearchRequest2();
			byCategory.setLatitude(33.6);
			byCategory.setLongitude(-117.7);
			byCategory.setType(2);
			byCategory.setSource("ATM");
			byCategory.setKeyWord("");
			box.search(byCategory);
			for (int i = 0; i < 400 && sent == null; i++) Thread.sleep(10);
			boolean hasCategory = false;
			// The position of the category pair among the filters is not fixed, so every pair is
			// scanned for the code.
			for (int i = 0; i < sent.getSearchFilter().getFilterCount(); i++)
				hasCategory |= "ATM".equals(sent.getSearchFilter().getSearchPair(i).getValue());
			assertTrue("category not sent", hasCategory);

			// An empty reply: no result screen opens; the user is told nothing was found.
			controller.onSingleSearch(PoiParser.parseSearchResultWithFuel(new DataNode2("single-search-reply"),
					new SingleSearchRequest(sent, null, 1)), engineSide);
			// With zero matches the controller starts no activity and shows a dialog instead, both
			// checked below.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			android.app.Dialog notice = ShadowDialog.getLatestDialog();
			assertTrue(notice.isShowing());
			assertTrue(texts(notice.getWindow().getDecorView()).contains(screen.getString(R.string.IDS_NO_RESULTS_FOUND)));
		} finally {
			// Runs even when an assertion fails, so later tests do not find the stub in the shared
			// controller.
			f.set(controller, null); // the app's engine keeps no test handler
		}
	}

	@Test
	public void pagingAnEarlierListAfterANewerSearchFoundNothingKeepsItsOwnQuery() throws Exception {
		FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class,
				new Intent().putExtra("category_name", "Coffee Shops")).get();
		SingleSearchBox box = new SingleSearchBox(screen, SingleSearchBox.MODE_PLACE, 0);
		// Drops any engine left over from an earlier test, so initialize below builds a new one.
		org.robolectric.util.ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Method m = UiEngine.class.getDeclaredMethod("getSingleSearchController");
		m.setAccessible(true);
		SingleSearchController controller = (SingleSearchController) m.invoke(engine);
		Field f = SingleSearchController.class.getDeclaredField("searchHandler");
		f.setAccessible(true);
		final SingleSearchHandler engineSide = new SingleSearchHandler() {
			public void startRequest(SingleSearchParameters p) { sent = p; }
			public void cancelRequest() { }
		};
		f.set(controller, engineSide);
		try {
			SearchRequest2 req = new SearchRequest2();
			req.setLatitude(33.6);
			req.setLongitude(-117.7);
			req.setUseCurrentGps(false);
			req.setType(2);
			req.setSource("");
			req.setKeyWord("coffee");
			box.search(req);
			for (int i = 0; i < 400 && sent == null; i++) Thread.sleep(10);
			DataNode2 reply = new DataNode2("single-search-reply");
			for (String name : new String[] {"Coffee One", "Coffee Two"}) {
				Location l = new Location();
				l.updateLatLon(33.61, -117.71);
				DataNode2 match = new DataNode2("proxmatch", reply);
				FloatAttributes.putFloat(match, "distance", 800f);
				match.addChild(PlaceFactory.toNode(new Place(name, l)));
			}
			controller.onSingleSearch(PoiParser.parseSearchResultWithFuel(reply, new SingleSearchRequest(sent, null, 1)), engineSide);
			shadowOf(Looper.getMainLooper()).idle();
			// The cache key of the coffee list, which the paging calls below refer to.
			int key = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("KEY_OF_CACHE", -999);

			// A newer category search finds nothing, so the coffee list stays open and cached.
			sent = null;
			SearchRequest2 byCategory = new SearchRequest2();
			byCategory.setLatitude(33.6);
			byCategory.setLongitude(-117.7);
			byCategory.setType(2);
			byCategory.setSource("ATM");
			byCategory.setKeyWord("");
			box.search(byCategory);
			for (int i = 0; i < 400 && sent == null; i++) Thread.sleep(10);
			// An empty answer to the newer ATM search, so no new list opens and the coffee list
			// stays in the cache.
			controller.onSingleSearch(PoiParser.parseSearchResultWithFuel(new DataNode2("single-search-reply"),
					new SingleSearchRequest(sent, null, 1)), engineSide);
			shadowOf(Looper.getMainLooper()).idle();

			// The coffee list loads more twice (LoadMoreRunnable, 8067): both pages ask for coffee.
			com.jalnetec.app.atlasbook.core.StatusCallback list = (code, status, args) -> { };
			// 8067 with a cache key asks for another page of that list; the keyword is asserted
			// without polling, so the test expects the request to reach the stub before dispatch
			// returns.
			engine.dispatch(8067, new Object[] {Integer.valueOf(key)}, list);
			// The page must repeat the list's own query, not the newer empty-keyword category
			// search.
			assertEquals("coffee", sent.getKeyword());
			// Answers the first page before the second request, so the second load follows a
			// completed page.
			controller.onSingleSearch(PoiParser.parseSearchResultWithFuel(reply, new SingleSearchRequest(sent, null, 1)), engineSide);
			engine.dispatch(8067, new Object[] {Integer.valueOf(key)}, list);
			// The second page must still carry the coffee query after a page has been answered.
			assertEquals("coffee", sent.getKeyword());
		} finally {
			// Clears the stub as the first test does, so the shared engine keeps no test handler.
			f.set(controller, null); // the app's engine keeps no test handler
		}
	}
}
