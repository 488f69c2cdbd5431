package com.jalnetec.app.atlasbook.singlesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import com.jalnetec.app.atlasbook.commonui.IMEAutoCompleteTextView;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * Suggestions while typing in the search screen: the typed text asks the engine for server
 * suggestions around the point, and the server's answer is listed. The screen sits behind the startup gate, so its listener runs on its window with
 * only the search box that onCreate would set.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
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
		Field spinner = SingleSearchActivity.class.getDeclaredField("workSpinner");
		spinner.setAccessible(true);
		spinner.set(screen, new ImageView(screen));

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
			for (int i = 0; i < 400 && (screen.suggestions == null || screen.suggestions.isEmpty()); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, screen.suggestions.size());
			assertEquals("Zephyr Cafe", ((SearchItem) screen.suggestions.get(0)).getKeyword());
			assertEquals("Irvine", ((SearchItem) screen.suggestions.get(0)).getDetail());
		} finally {
			f.set(controller, null); // the app's engine keeps no test handler
		}
	}

	/** The contacts app's side: its data table, postal addresses among the rows, queried as the app queries it. */
	public static class Contacts extends ContentProvider {
		SQLiteDatabase db;
		@Override public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table data (_id integer primary key, mimetype text, display_name text, data4 text, data5 text,"
					+ " data6 text, data7 text, data8 text, data9 text, data10 text, contact_status_ts integer)");
			db.execSQL("insert into data (_id, mimetype, display_name, data4, data7, data8, data9, data10)"
					+ " values (7, 'vnd.android.cursor.item/postal-address_v2', 'Ann Lee', '12 Elm St', 'Irvine', 'CA', '92618', 'USA')");
			return true;
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("data", p, s, a, null, null, o); }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The local suggestions the screen lists for the typed text, before the server answers. */
	private List suggestedFor(String text) throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		SingleSearchActivity screen = Robolectric.buildActivity(SingleSearchActivity.class).get();
		screen.searchBox = new IMEAutoCompleteTextView(screen, null);
		screen.searchBox.setText(text);
		ReflectionHelpers.setField(screen, "workSpinner", new ImageView(screen));
		Object controller = engine.getSuggestionSearchController();
		ReflectionHelpers.setField(controller, "searchHandler", new SingleSearchHandler() {
			public void startRequest(SingleSearchParameters p) { sent = p; }
			public void cancelRequest() { }
		});
		// The contact's address line takes the US address format of the "config.tps" section
		// (MapConfigLoader.loadTpsMaps), whose filesets need data/n2.
		Object maps = engine.getBiHelper(), settings = engine.getE2Helper();
		Object formats = ReflectionHelpers.getField(maps, "tpsLabels"), vectors = ReflectionHelpers.getField(settings, "voiceVectors");
		DataNode2 tps = new DataNode2("country-config");
		DataNode2 usa = new DataNode2("country", tps);
		ResponseValues.putString(usa, "code", "USA");
		ResponseValues.putString(usa, "country-phone-number", "1");
		DataNode2 format = new DataNode2("address-format", usa);
		for (int type : new int[] {1, 3}) LittleEndianLongs.writeLong(new DataNode2("part", new DataNode2("line", format)), "type", type);
		ReflectionHelpers.setField(maps, "tpsLabels", new CountryFormatConfig(MapConfigTest.element(tps)).getAddressFormats());
		ReflectionHelpers.setField(settings, "voiceVectors", null);
		try {
			SearchRequest2 request = new SearchRequest2();
			request.setLatitude(33.6);
			request.setLongitude(-117.7);
			request.setUseCurrentGps(false);
			screen.dispatchSearch(request);
			// The local step answers before the server request goes out.
			for (int i = 0; i < 1000 && sent == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull("no suggestion request reached the engine", sent);
			shadowOf(Looper.getMainLooper()).idle();
			return screen.suggestions;
		} finally {
			ReflectionHelpers.setField(controller, "searchHandler", null); // the app's engine keeps no test handler
			ReflectionHelpers.setField(maps, "tpsLabels", formats);
			ReflectionHelpers.setField(settings, "voiceVectors", vectors);
		}
	}

	@Test
	public void aContactWhoseAddressMatchesIsSuggested() throws Exception {
		List shown = suggestedFor("elm");
		assertEquals(1, shown.size());
		SearchItem contact = (SearchItem) shown.get(0);
		assertEquals(3, contact.getKind());
		assertEquals("Ann Lee", contact.getKeyword());
		// The contact's address row, which the screen looks up again when the suggestion is picked.
		assertEquals(7, contact.getTimestamp());
	}

	@Test
	public void aContactIsSuggestedForTextOfTwoWords() throws Exception {
		List shown = suggestedFor("ann irvine"); // the name and the city
		assertEquals(1, shown.size());
		assertEquals("Ann Lee", ((SearchItem) shown.get(0)).getKeyword());
	}
}
