/*
 * Robolectric tests of the main map controller, run on MainViewActivity and on
 * TileMapFeatureActivity. Setup builds map-config, positioning and category node trees and parses
 * them with the app's config classes. It writes the results into the loader that getBiHelper
 * returns and saves a last fix at 42.36, -71.06. Each test builds a controller on an activity,
 * makes the activity visible and drains the main looper, then clicks or touches and checks zoom,
 * centre, markers, dialogs or stored settings. Teardown resets the engine singleton, AppSettings,
 * the pending POI and recentItems so no state carries into the next test.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.config.CategoryConfig;
import com.jalnetec.app.atlasbook.config.MapConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.config.PositioningConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.location.ResourceMaps;
import com.jalnetec.app.atlasbook.core.UiEngine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.ui.tilemap.android.BitmapMarker;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.TextBubbleLayout;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * The main view's map, built as MainViewActivity builds it for the map home setting (on a screen
 * made without onCreate, which sits behind the licence gate). The map configuration it reads
 * (MapConfigLoader: map config, positioning, categories) comes from filesets that need the template
 * library data/n2: their sections are built here, run through the app's parsers and kept in the
 * loader as its load methods keep them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMapJobsTest {
	/**
	 * The object getBiHelper returns; it is held as Object because its fields are only written by
	 * name through set.
	 */
	Object loader;

	/**
	 * Looks up the field on the object's runtime class only, so an inherited field throws
	 * NoSuchFieldException; setAccessible lets private fields be written.
	 */
	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	@Before
	public void mapConfig() throws Exception {
		com.jalnetec.app.util.PoiActionHelper.storePendingPoi(null, null); // a POI an earlier screen showed
		DataNode2 admin = new DataNode2("admin");
		DataNode2 map = new DataNode2("map-config", admin);
		// Names and values pair by index: min-zoom 2 and max-zoom 17 are the limits the
		// zoom-button test runs into.
		String[] zooms = {"min-zoom", "max-zoom", "traffic-zoom", "pedestrian-zoom", "reference-tilesize", "retry-limit"};
		int[] values = {2, 17, 10, 15, 256, 3};
		for (int i = 0; i < zooms.length; i++) LittleEndianLongs.writeLong(map, zooms[i], values[i]);
		for (String colour : new String[] {"tripsum-color", "current-color", "detour-color"}) ResponseValues.putString(map, colour, "FF0000");
		DataNode2 levels = new DataNode2("zoom-to-levels", map);
		String[] kinds = {"addr", "city", "state", "postal", "startup-map", "default"};
		// Paired by index with kinds: addr is 16, the level the map opens at in the first test;
		// city is 12, state 7, postal 13, startup-map and default 11.
		int[] kindLevels = {16, 12, 7, 13, 11, 11};
		for (int i = 0; i < kinds.length; i++) LittleEndianLongs.writeLong(levels, kinds[i], kindLevels[i]);
		// The admin tree is turned into the element MapConfig parses; its settings, scales and
		// zoom-to-levels table go into the loader below.
		MapConfig config = new MapConfig(MapConfigTest.element(admin));
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null); // a fresh engine, dropped after
		// The three loader fields set next belong to the engine this call returns, after the
		// instance was cleared.
		loader = UiEngine.initialize(RuntimeEnvironment.getApplication()).getBiHelper();
		set(loader, "deviceMapConfig", config.getSettings());
		set(loader, "deviceLevels", config.getMapScales());
		set(loader, "zoomLevels", config.getZoomToLevels());
		// The "fast" positioning mode's accuracy limit and the assisted-GPS servers (MapConfigLoader.loadNameStore).
		DataNode2 gps = new DataNode2("admin");
		// The mode sits two levels down: admin, then gps-config, then gps-mode.
		DataNode2 mode = new DataNode2("gps-mode", new DataNode2("gps-config", gps));
		ResponseValues.putString(mode, "name", "fast");
		// acc, mintime and timeout are all 100, so the saved fix's accuracy of 20 lies within the
		// accuracy limit.
		for (String k : new String[] {"acc", "mintime", "timeout"}) LittleEndianLongs.writeLong(mode, k, 100);
		ResponseValues.putString(new DataNode2("pde", new DataNode2("pde-config", gps)), "name", "cdma");
		set(loader, "nameStore", new PositioningConfig(MapConfigTest.element(gps), new ResourceMaps()).getStore());
		// The last fix the app saved (its accuracy within that limit).
		Location fix = new Location("gps");
		// The map-centre assertions compare against these coordinates with a tolerance of 0.001
		// degrees.
		fix.setLatitude(42.36);
		fix.setLongitude(-71.06);
		fix.setAccuracy(20);
		// Stamped with the current time so the saved fix carries the test's own time.
		fix.setTime(System.currentTimeMillis());
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).saveLocation(fix);
		// The POI categories of the map's shortcut buttons (MapConfigLoader.getCategory).
		DataNode2 cats = new DataNode2("catconfig");
		ResponseValues.putString(cats, "scheme", "tcs");
		// One "Places" category with role yp; its children are one category per code
		// getMapCategories(true) returns, each named "Category " plus the code.
		DataNode2 yp = new DataNode2("category", cats);
		ResponseValues.putString(yp, "name", "Places");
		ResponseValues.putString(yp, "role", "yp");
		for (String code : AppSettings.getInstance(RuntimeEnvironment.getApplication()).getMapCategories(true)) {
			DataNode2 c = new DataNode2("category", yp);
			ResponseValues.putString(c, "name", "Category " + code);
			ResponseValues.putString(c, "code", code);
		}
		set(loader, "categoryCache", new CategoryConfig(MapConfigTest.element(cats), RuntimeEnvironment.getApplication(), "catconfig"));
	}

	@After
	public void dropMapConfig() throws Exception {
		// Dropping the engine and the settings singleton means the next test's setup starts from
		// new instances.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		com.jalnetec.app.util.PoiActionHelper.storePendingPoi(null, null); // the POI a map showed
		com.jalnetec.app.atlasbook.AppStateHolder.recentItems.clear(); // the maps made here, cancelled by each new screen
	}

	MainMapController mainMap() {
		// The activity is only built, never created, and the controller is given the main_menu_map
		// layout.
		return map(Robolectric.buildActivity(MainViewActivity.class), R.layout.main_menu_map);
	}

	/**
	 * The controller is built and initialised on the activity before the activity is made visible
	 * and focused. The main looper is then drained so work posted during that set-up has run
	 * before a test reads the map.
	 */
	static MainMapController map(ActivityController<? extends BaseActivity> screen, int layout) {
		MainMapController map = new MainMapController(screen.get(), layout);
		map.initView(true);
		screen.visible().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	/**
	 * Depth-first search returning the first ListView found, or null if there is none; the
	 * instanceof check in the loop condition skips the loop for views that are not groups.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	static void touch(View v, int action, float x, float y, long down, long at) {
		// Each event reuses the gesture's down time and carries no meta state; it is recycled
		// after dispatch and the looper is drained so posted reactions have run.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mapOpensOnTheLastFixAndItsButtonsZoomWithinTheLimits() {
		MainMapController map = mainMap();
		TileMapControl renderer = map.tileMapView.getRenderer();
		// Centred on the fix at the address level of the map configuration.
		assertEquals(16, renderer.getZoomLevel());
		assertEquals(42.36, map.tileMapView.getCenterLatE6() / 1E6, 0.001);
		assertEquals(-71.06, map.tileMapView.getCenterLngE6() / 1E6, 0.001);
		View in = map.activity.findViewById(R.id.btn_zoomin), out = map.activity.findViewById(R.id.btn_zoomout);
		// Trace: the map opens at 16, zoom in gives 17, a second zoom in stays at 17, and zoom out
		// returns to 16.
		in.performClick();
		assertEquals(17, renderer.getZoomLevel());
		in.performClick(); // at max-zoom
		assertEquals(17, renderer.getZoomLevel());
		out.performClick();
		assertEquals(16, renderer.getZoomLevel());
		// Starting at 3, the first zoom out reaches 2 and the second is refused at min-zoom.
		renderer.zoomTo(3);
		out.performClick();
		out.performClick(); // at min-zoom
		assertEquals(2, renderer.getZoomLevel());
	}

	@Test
	public void zoomButtonsAttachedAtTheTopLevelOfferOnlyZoomOut() {
		MainMapController map = mainMap();
		com.jalnetec.app.atlasbook.commonui.ZoomButtonWidget buttons = new com.jalnetec.app.atlasbook.commonui.ZoomButtonWidget(map.activity);
		// The allowed levels are 12, 14 and 16, with the start at 16, so the map sits on the last
		// level.
		buttons.attachMapWithLevels(map.tileMapView, new int[] {12, 14, 16}, 16);
		assertEquals(16, map.tileMapView.getRenderer().getZoomLevel());
		assertTrue(!buttons.findViewById(R.id.zoom_in_button).isEnabled()); // 16 is the last level
		assertTrue(buttons.findViewById(R.id.zoom_out_button).isEnabled());
	}

	@Test
	public void aDragPansTheMapByTheDistanceMoved() {
		MainMapController map = mainMap();
		TileMapView view = map.tileMapView;
		double lon = view.getCenterLngE6() / 1E6, lat = view.getCenterLatE6() / 1E6;
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
		// Four moves of 50 px, 20 ms apart, then lifting at x − 200: the finger ends 200 px left
		// of where it went down, on the same row. The expected longitude shift is 200 × 360 /
		// getTileSize() degrees, with latitude unchanged.
		for (int i = 1; i <= 4; i++) touch(view, MotionEvent.ACTION_MOVE, x - 50 * i, y, t, t + 20 * i);
		touch(view, MotionEvent.ACTION_UP, x - 200, y, t, t + 100);
		// The finger moved 200 px west: the map shows what lay 200 px east.
		assertEquals(lon + 200 * 360.0 / view.getTileSize(), view.getCenterLngE6() / 1E6, 0.0002);
		assertEquals(lat, view.getCenterLatE6() / 1E6, 0.0002);
	}

	@Test
	public void aMarkerAtAPlaceShowsItsBubbleWithTheNameOnTap() {
		MainMapController map = mainMap();
		TileMapView view = map.tileMapView;
		com.jalnetec.nb.data.Location where = new com.jalnetec.nb.data.Location();
		where.setLatLon(view.getCenterLatE6() / 1E6, view.getCenterLngE6() / 1E6);
		// The place sits exactly at the map's current centre, so its pin is in view.
		Place place = new Place("Faneuil Hall", where);
		Bitmap pin = BitmapFactory.decodeResource(view.getResources(), R.drawable.pin_normal);
		// A search result's marker as showCacheItems makes and adds it.
		Intent result = new Intent().putExtra("SEARCH_DETAIL_TYPE", 0).putExtra("map_list_raw_index", 0);
		BitmapMarker marker = new BitmapMarker(false, place, pin, pin, 0, result, 0);
		view.getRenderer().removeOverlayItem(marker);
		assertTrue(view.getRenderer().getOverlayItems().contains(marker));
		// The user taps the pin, just above the place's point (projection: map pixels, centred on the scroll).
		Point at = view.getProjection().geoToScreen(new GeoPoint(where), null);
		// Projected map pixels minus the scroll, plus half the view size, give view coordinates;
		// the extra −5 moves the tap 5 px above the point.
		float x = at.x - view.getScrollX() + view.getWidth() / 2f, y = at.y - view.getScrollY() + view.getHeight() / 2f - 5;
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
		touch(view, MotionEvent.ACTION_UP, x, y, t, t + 50);
		// The opened bubble is expected as the map view's first child.
		assertTrue(view.getChildAt(0) instanceof TextBubbleLayout);
		// The bubble's texts double as the failure message, so a mismatch shows what the bubble
		// held.
		assertTrue(MainViewMenuTest.texts(view.getChildAt(0)), MainViewMenuTest.texts(view.getChildAt(0)).contains("Faneuil Hall"));
		assertEquals(place, view.getRenderer().getSelectedOverlayItem().getPlace());
	}

	@Test
	public void acceptingPrivacyOnTheMapTurnsTrafficSharingOn() {
		MainMapController map = mainMap();
		// The privacy manager's status callback does nothing; createPresenter is called by
		// reflection because the activity never ran onCreate.
		ReflectionHelpers.setField(map.activity, "privacyManager",
				new com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager(map.activity, status -> { }));
		ReflectionHelpers.callInstanceMethod(BaseActivity.class, map.activity, "createPresenter");
		// The privacy flow completes (status 1) with no error or timeout callback before it.
		map.createMenuTask().onStatusChanged(1);
		assertTrue(AppSettings.getInstance(map.activity).isShareTrafficAccepted());
	}

	@Test
	public void theLayersDialogTurnsSatelliteOnAndSavesIt() {
		MainMapController map = mainMap();
		map.activity.findViewById(R.id.btn_layers).performClick();
		ThemedDialog layers = (ThemedDialog) ShadowDialog.getLatestDialog();
		ListView choices = list(layers.getWindow().getDecorView());
		assertEquals("Satellite", choices.getAdapter().getItem(0).toString());
		// The list is measured and laid out at 480 × 800 so it has a size before its first row is
		// clicked.
		choices.measure(0, 0);
		choices.layout(0, 0, 480, 800);
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0); // Satellite
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!map.tileMapView.isSatelliteEnabled()); // not before OK
		layers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.tileMapView.isSatelliteEnabled());
		// Confirming Satellite records that a tile type was chosen and leaves traffic tiles off.
		assertTrue(AppSettings.getInstance(map.activity).isMapTileTypeSet());
		assertTrue(!AppSettings.getInstance(map.activity).isTrafficTileEnabled());
	}

	@Test
	public void theMapFeatureScreenShowsTheSearchResultsAsMarkers() {
		// Two results cached as the result lists cache them; the map screen opened on them as the
		// list's map action opens it (TileMapFeatureActivity builds this controller on its layout).
		Hashtable results = new Hashtable();
		String[] names = {"Faneuil Hall", "Old State House"};
		for (int i = 0; i < 2; i++) {
			com.jalnetec.nb.data.Location l = new com.jalnetec.nb.data.Location();
			// The two results lie 0.01 degrees of latitude apart, keyed 0 and 1.
			l.setLatLon(42.36 + i / 100.0, -71.06);
			results.put(Integer.valueOf(i), new POI(new Place(names[i], l), 0));
		}
		// The key cacheResults returns is what the intent's KEY_OF_CACHE extra carries to the map
		// screen.
		int key = UiEngine.getInstance().getGaHelper().cacheResults((byte) 0, results, (short) 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TileMapFeatureActivity.class).putExtra("map_feature_type", 1)
				.putExtra("KEY_OF_CACHE", key).putExtra("SEARCH_DETAIL_TYPE", 0).putExtra("map_showpoi_single", false);
		MainMapController map = map(Robolectric.buildActivity(TileMapFeatureActivity.class, intent), R.layout.tilemap_activity);
		java.util.List markers = map.tileMapView.getRenderer().getOverlayItems();
		assertEquals(2, markers.size());
		// The markers are expected in key order, so marker i carries names[i].
		for (int i = 0; i < 2; i++) assertEquals(names[i], ((BitmapMarker) markers.get(i)).getPlace().getName());
	}

	@Test
	public void searchResultsWithNoPlaceOnTheMapOpenOnTheLastFix() {
		// Two results the server marks unmappable: the map screen opens on the last fix as for no results.
		Hashtable results = new Hashtable();
		for (int i = 0; i < 2; i++) {
			com.jalnetec.nb.data.Location l = new com.jalnetec.nb.data.Location();
			// Both results sit at 0, 0 and are marked unmappable, so neither should give the map a
			// position.
			l.setLatLon(0, 0);
			POI poi = new POI(new Place("Result " + i, l), 0);
			poi.setUnMappable(true);
			results.put(Integer.valueOf(i), poi);
		}
		int key = UiEngine.getInstance().getGaHelper().cacheResults((byte) 0, results, (short) 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TileMapFeatureActivity.class).putExtra("map_feature_type", 1)
				.putExtra("KEY_OF_CACHE", key).putExtra("SEARCH_DETAIL_TYPE", 0).putExtra("map_showpoi_single", false);
		MainMapController map = map(Robolectric.buildActivity(TileMapFeatureActivity.class, intent), R.layout.tilemap_activity);
		// The centre is the saved fix from setup, not the results' 0, 0.
		assertEquals(42.36, map.tileMapView.getCenterLatE6() / 1E6, 0.001);
		assertEquals(-71.06, map.tileMapView.getCenterLngE6() / 1E6, 0.001);
	}
}
