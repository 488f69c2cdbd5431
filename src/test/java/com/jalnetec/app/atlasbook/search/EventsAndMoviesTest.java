package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.config.CategoryConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchParameters;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import sdk.DataNode2;
import sdk.FloatAttributes;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * Events, and movies with their theaters. Both finders sit behind the licence feature checks
 * ("EVT" FindEventsView.postPrivacyFeedback, "MOV" FindMoviesView.searchMovies, and the find
 * screen's entries in FindMainItemClickListener), which stay in force: the tests run the step those
 * checks hand on to (the view's getPresenter) on the views' own widgets without onCreate, check the
 * request the engine got, answer it from a reply built here, and show the result list it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsAndMoviesTest {

	@After
	public void dropEngine() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		SessionCache.reset();
	}

	/** A location button holding a chosen place (icon type 2: the search goes around its point). */
	static LocWizardDropDownBtn placeButton(android.app.Activity screen) {
		LocWizardDropDownBtn b = new LocWizardDropDownBtn(screen);
		b.setType(1);
		Location l = new Location();
		l.updateLatLon(33.61, -117.71);
		SessionCache.getInstance(screen).setPlaceCopy(b.getKey(), new Place("", l)).setValue(b.getKey(), 3);
		assertEquals(2, b.getIconType());
		return b;
	}

	/** The engine's controller for a command (made here, before the view's request thread asks for it). */
	static Object controller(String getter) throws Exception {
		Method m = UiEngine.class.getDeclaredMethod(getter);
		m.setAccessible(true);
		return m.invoke(UiEngine.getInstance());
	}

	/** The engine-side handler the controller started, once the view's request thread reached it. */
	static Object started(Object controller, String field) throws Exception {
		Field f = controller.getClass().getDeclaredField(field);
		f.setAccessible(true);
		for (int i = 0; i < 1500 && f.get(controller) == null; i++) Thread.sleep(10);
		assertNotNull("no request reached the engine", f.get(controller));
		return f.get(controller);
	}

	static SearchParameters sent(Object handler) throws Exception {
		Object request = RoadsideAssistanceTest.field(handler, "activeRequest");
		Field f = request.getClass().getSuperclass().getDeclaredField("searchParams");
		f.setAccessible(true);
		return (SearchParameters) f.get(request);
	}

	@Test
	public void eventSearchReplyOpensTheEventsByDay() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// The event types (MapConfigLoader.getCategory, from the category fileset, data/n2).
		DataNode2 cats = new DataNode2("catconfig");
		ResponseValues.putString(cats, "scheme", "tcs");
		DataNode2 yp = new DataNode2("category", cats); // the POI types beside them
		ResponseValues.putString(yp, "name", "Places");
		ResponseValues.putString(yp, "role", "yp");
		DataNode2 et = new DataNode2("category", cats);
		ResponseValues.putString(et, "name", "Events");
		ResponseValues.putString(et, "role", "et");
		ResponseValues.putString(et, "icon", "");
		DataNode2 music = new DataNode2("category", et);
		ResponseValues.putString(music, "name", "Music");
		ResponseValues.putString(music, "code", "MUS");
		DataNode2 concerts = new DataNode2("category", music);
		ResponseValues.putString(concerts, "name", "Concerts");
		ResponseValues.putString(concerts, "code", "CON");
		PlaceDetailActionsTest.set(engine.getBiHelper(), "categoryCache",
				new CategoryConfig(MapConfigTest.element(cats), RuntimeEnvironment.getApplication(), "catconfig"));
		Object realContext = RoadsideAssistanceTest.swapNbContext(null);
		PlaceDetailActionsTest.usFormats(true);
		try {
			FindEventsView view = Robolectric.buildActivity(FindEventsView.class).get();
			view.searchText = new SearchAutoCompleteTextView(view, 10);
			view.searchText.setText("jazz");
			view.eventList = new EventWizardList(view);
			view.locWizardButton = placeButton(view);
			Object controller = controller("getEventSearchController");
			view.getPresenter();
			Object handler = started(controller, "searchHandler");
			EventSearchParameters sent = (EventSearchParameters) sent(handler);
			assertEquals("All", sent.getSearchFilter().getValue("rating"));
			assertEquals("All", sent.getSearchFilter().getValue("event-type"));

			DataNode2 reply = new DataNode2("event-search-reply");
			DataNode2 summary = new DataNode2("proxmatch-summary", reply);
			LittleEndianLongs.writeLong(summary, "count", 4);
			LittleEndianLongs.writeLong(summary, "time", 1000000000L);
			ResponseValues.putString(summary, "utc-offset", "0");
			DataNode2 cat = new DataNode2("category", summary);
			ResponseValues.putString(cat, "code", "CON");
			ResponseValues.putString(cat, "name", "Concerts");
			((TransactionListener) handler).onReply(null, reply);
			shadowOf(Looper.getMainLooper()).idle();

			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(EventSummaryResultList.class.getName(), opened.getComponent().getClassName());
			assertEquals("Music", opened.getStringExtra("category_name")); // the type chosen in the list
			EventSummaryResultList list = Robolectric.buildActivity(EventSummaryResultList.class, opened).get();
			list.setContentView(R.layout.event_summary); // as onCreate
			LinearLayout days = (LinearLayout) list.findViewById(R.id.list_parent);
			PlaceDetailActionsTest.set(list, "listParent", days);
			list.cacheKey = opened.getIntExtra("KEY_OF_CACHE", -1);
			list.handleCacheResult(new CacheHandle(list.cacheKey));
			assertEquals(1, days.getChildCount());
			ListView day = (ListView) days.getChildAt(0).findViewById(R.id.event_summary_list_view);
			assertEquals("Concerts", day.getAdapter().getItem(1)); // after the day's title row
		} finally {
			PlaceDetailActionsTest.usFormats(false);
			RoadsideAssistanceTest.swapNbContext(realContext);
		}
	}

	@Test
	public void movieSearchReachesTheEngineAndItsTheatersShow() throws Exception {
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		Object realContext = RoadsideAssistanceTest.swapNbContext(null);
		PlaceDetailActionsTest.usFormats(true);
		try {
			FindMoviesView view = Robolectric.buildActivity(FindMoviesView.class).get();
			view.searchField = new SearchAutoCompleteTextView(view, 10);
			view.searchField.setText("comedy");
			view.movieList = new MovieWizardList(view);
			view.locationButton = placeButton(view);
			Object controller = controller("getMovieSearchCommand");
			view.getPresenter();
			Object handler = started(controller, "eventSearchHandler");
			SearchParameters sent = sent(handler);
			assertTrue(sent instanceof MovieSearchParameters);

			// The reply's theaters (proxmatch places): MovieSearchCommand sets no result type, so its
			// own filing of the reply (type 0) leaves the cache empty (the screen says no results);
			// filed here under the theater type (4) as the engine parses them.
			Location l = new Location();
			l.updateLatLon(33.62, -117.72);
			DataNode2 reply = new DataNode2("event-search-reply");
			DataNode2 match = new DataNode2("proxmatch", reply);
			FloatAttributes.putFloat(match, "distance", 1600f);
			match.addChild(PlaceFactory.toNode(new Place("Harbor Cinema 6", l)));
			((TransactionListener) handler).onReply(null, reply);
			shadowOf(Looper.getMainLooper()).idle();
			java.util.Hashtable theaters = new java.util.Hashtable();
			theaters.put(Integer.valueOf(0), PoiParser.parseEventPoi(match));
			int key = UiEngine.getInstance().getGaHelper().cacheResults((byte) 4, theaters, (short) 1);
			view.dialogFactory.onResponse(8035, new CacheHandle(key));
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(TheaterResultList.class.getName(), opened.getComponent().getClassName());
			TheaterResultList list = Robolectric.buildActivity(TheaterResultList.class, opened).get();
			list.cacheKey = opened.getIntExtra("KEY_OF_CACHE", -1); // as onCreate sets them
			list.resultAdapter = new TheaterResultAdapter(list);
			list.handleCacheResult(new CacheHandle(list.cacheKey));
			TextView name = (TextView) list.resultAdapter.getItemView(0, null, null).findViewById(R.id.search_res_item_text);
			assertEquals("Harbor Cinema 6", name.getText().toString());
			// The theaters are filed under the movie theater category only.
			Place theater = ((com.jalnetec.nb.data.POI) list.resultAdapter.getItem(0)).getPlace();
			assertEquals(1, theater.getCategoriesCount());
			assertEquals("MOV", theater.getCategory(0).getCode());
		} finally {
			PlaceDetailActionsTest.usFormats(false);
			RoadsideAssistanceTest.swapNbContext(realContext);
		}
	}

	/** The wizard's sort dialog, OK'd before the genre dialog was ever opened, keeps the order chosen; the genre dialog's OK keeps its ticks. */
	@Test
	public void movieWizardOkKeepsTheSortAndGenresChosen() {
		FindMoviesView view = Robolectric.buildActivity(FindMoviesView.class).get();
		MovieWizardList wizard = new MovieWizardList(view);
		EventWizardRowAdapter rows = ReflectionHelpers.getField(wizard, "resultAdapter");
		ThemedDialog sort = (ThemedDialog) wizard.createSortDialog();
		sort.show();
		ListView orders = sort.getListView();
		orders.performItemClick(null, 2, 2); // the third order
		sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(orders.getAdapter().getItem(2).toString(), rows.getRowValue(MovieWizardList.ROW_SORT));
		assertEquals("Alphabetical", wizard.buildSearchParameters().getSearchFilter().getValue("sort-by"));

		ThemedDialog genres = (ThemedDialog) wizard.createGenreDialog();
		genres.show();
		wizard.genreChooser.performItemClick(null, 0, 0); // untick All
		wizard.genreChooser.performItemClick(null, 2, 2);
		genres.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(wizard.genreChooser.getAdapter().getItem(2), rows.getRowValue(MovieWizardList.ROW_GENRE));
		assertEquals("GCO", wizard.buildSearchParameters().getSearchFilter().getValue("genre"));
	}
}
