/*
 * Drives the search screen's suggestions, with the engine's suggestion controller answering
 * through a recording handler set by reflection. The screen is given the search box and work
 * spinner that onCreate would build. A dispatched search must bring the typed text and the point
 * to the handler. A server reply passed to the controller's listener must then fill the screen's
 * suggestions list.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import com.jalnetec.app.atlasbook.commonui.IMEAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Suggestions while typing in the search screen: the typed text asks the engine for server
 * suggestions around the point, and the server's answer is listed. The screen sits behind the startup gate, so its listener runs on its window with
 * only the search box that onCreate would set.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
	/**
	 * Written on the engine's thread and polled from the test thread, hence volatile.
	 */
	volatile SingleSearchParameters sent;

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void typedTextAsksTheServerAndListsItsSuggestions() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		SingleSearchActivity screen = Robolectric.buildActivity(SingleSearchActivity.class).get();
		screen.searchBox = new IMEAutoCompleteTextView(screen, null);
		screen.searchBox.setText("zeph");
		// The spinner field is private, so reflection sets it; together with the box, the search
		// path finds both views it reads.
		Field spinner = SingleSearchActivity.class.getDeclaredField("workSpinner");
		spinner.setAccessible(true);
		spinner.set(screen, new ImageView(screen));

		// The same object holds the searchHandler field and, cast below, is the listener that
		// hears the reply.
		Object controller = engine.getSuggestionSearchController();
		Field f = controller.getClass().getDeclaredField("searchHandler");
		f.setAccessible(true);
		f.set(controller, new SingleSearchHandler() {
			public void startRequest(SingleSearchParameters p) { sent = p; }
			public void cancelRequest() { }
		});
		try {
			// A search around a chosen point; the screen adds the typed text and its source.
			SearchRequest2 request = new SearchRequest2();
			request.setLatitude(33.6);
			request.setLongitude(-117.7);
			request.setUseCurrentGps(false);
			screen.dispatchSearch(request);
			// The local step (nothing stored matches) clears the list on the UI thread first.
			for (int i = 0; i < 1000 && sent == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertNotNull("no suggestion request reached the engine", sent);
			assertEquals("zeph", sent.getKeyword());
			assertEquals(33.6, ((GPSPoint) sent.getPosition()).getLatitude(), 1e-6);

			// The server's suggestions for the text come back and are listed (local stores are
			// without a match here: a named favourite's line needs the address-format fileset, data/n2).
			SuggestionSearchInformation reply = new SuggestionSearchInformation("zeph");
			reply.addSuggestMatch(new SuggestMatch("Zephyr Cafe", "Irvine", "poi", null));
			((SuggestionSearchListener) controller).onSuggestionSearch(reply, null);
			// Waits while the list is still null or empty, up to about 4 s, idling the looper each
			// pass so the posted update can run.
			for (int i = 0; i < 400 && (screen.suggestions == null || screen.suggestions.isEmpty()); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, screen.suggestions.size());
			// Keyword and detail come from the match's first two arguments.
			assertEquals("Zephyr Cafe", ((SearchItem) screen.suggestions.get(0)).getKeyword());
			assertEquals("Irvine", ((SearchItem) screen.suggestions.get(0)).getDetail());
		} finally {
			f.set(controller, null); // the app's engine keeps no test handler
		}
	}
}
