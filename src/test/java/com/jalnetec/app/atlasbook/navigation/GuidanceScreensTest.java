/*
 * Builds a two-maneuver trip with the navigation engine and shows it through the guidance, detour,
 * route summary and maneuver list screens, plus the voice announcement path. trip sets up an
 * engine with six config sets, sends it a hand-built route reply, makes the route active and
 * drives it with GPS fixes. routeReply runs the route download as a session would, so the guidance
 * activity gets a real intent; guidance then sets that activity up without onCreate. Static state
 * carries over between tests: the engine, the heard routes, sessions, feature tables and the
 * SQLite insert thread. That is why dropSessions resets it after each test.
 */
package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.config.BuildingLandmarkConfig;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.MapConfigTest;
import com.jalnetec.app.atlasbook.mainmenu.MainMapJobsTest;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.navigation.NavManager;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.ab.auth.Feature;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.*;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.pal.android.audio.MediaPlayerImpl;
import com.jalnetec.pal.android.cache.SqliteStore;
import com.jalnetec.pal.android.crypto.AndroidMathUtilities;
import com.jalnetec.util.MathUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import sdk.DataNode2;
import sdk.FloatAttributes;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;
import sdk.RouteRequestHandler;
import sdk.RouteRequestTask;

/**
 * Guidance screens fed with a trip the engine made from a route reply and fixes (as
 * RouteGuidanceTest builds them): north on Elm St for 1112 m, then right onto Oak Ave for 927 m.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceScreensTest {
	/**
	 * The trip runs STEP north from (LAT, LON), then STEP east to the destination (LAT + STEP, LON
	 * + STEP).
	 */
	static final double LAT = 33.60, LON = -117.70, STEP = 0.01;

	/** The engine's feature table, where a test loads the licence's features. */
	com.jalnetec.app.atlasbook.core.FeatureManager licensed;

	@After
	public void dropSessions() {
		// Removes every session except one with NavSession.INVALID_ID and empties the session
		// state's feature queue, so the next test starts with no route session and no licence.
		SessionManager.getInstance().removeOtherSessions(NavSession.INVALID_ID);
		AtlasSessionState.setQueue(null);
		// Only tests that loaded features set licensed; the others leave it null.
		if (licensed != null) licensed.clearFeatures();
		// The store's insert thread commits its open transaction 100 ms after the last write; let
		// that run, or the next test waits for the database forever.
		Object inserts = ReflectionHelpers.getStaticField(SqliteStore.class, "looperThread");
		if (inserts != null) shadowOf(((HandlerThread) inserts).getLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Appends one maneuver node under reply with its command and distance, a fixed speed of 15,
	 * heading 0 and a max-instruction-distance of 500. It adds the current and turn road names and
	 * a polyline from (lat0, lon0) to (lat1, lon1).
	 */
	static void maneuver(DataNode2 reply, String command, String road, String turnRoad, double lat0, double lon0, double lat1, double lon1, float distance) {
		DataNode2 m = new DataNode2("nav-maneuver", reply);
		ResponseValues.putString(m, "command", command);
		FloatAttributes.putFloat(m, "distance", distance);
		FloatAttributes.putFloat(m, "speed", 15f);
		FloatAttributes.putFloat(m, "current-heading", 0f);
		FloatAttributes.putFloat(m, "max-instruction-distance", 500f);
		ResponseValues.putString(new DataNode2("current-roadinfo", m), "primary", road);
		ResponseValues.putString(new DataNode2("turn-roadinfo", m), "primary", turnRoad);
		// 17 bytes: four ints followed by one trailing byte, 4 × 4 + 1 = 17. The ints are the
		// start point and the end point's offset from it, each multiplied by the same factor and
		// rounded; ByteBuffer writes them big-endian by default.
		ByteBuffer line = ByteBuffer.allocate(17);
		line.putInt((int) Math.round(lat0 * 186413.51)).putInt((int) Math.round(lon0 * 186413.51));
		line.putInt((int) Math.round((lat1 - lat0) * 186413.51)).putInt((int) Math.round((lon1 - lon0) * 186413.51));
		line.put((byte) 0x40);
		m.putBytes("polyline", line.array());
	}

	/**
	 * Every route the proxy listener hears, across all tests. It is never cleared, so trip reads
	 * only its newest element.
	 */
	static final Vector<Object> heard = new Vector<Object>();
	/**
	 * The engine the latest trip call set up; drive feeds its fixes to it.
	 */
	static NavController engine;

	/** The route answered as the engine's route handler gets it, made active, and fixes 0..last north along Elm St. */
	static ITrip trip(int vehicleType, int lastFix) throws Exception {
		return trip(vehicleType, lastFix, null);
	}

	/** images: the engine's turn-image set (config set 1), else an empty one. */
	static ITrip trip(int vehicleType, int lastFix, DataNode2 images) throws Exception {
		// Six config sets, each a lambda returning its node. Set 1 is the given image set when
		// there is one; every other set is an empty fileset node.
		IConfigData[] sets = new IConfigData[6];
		for (int i = 0; i < 6; i++) {
			final DataNode2 node = i == 1 && images != null ? images : new DataNode2("fileset" + i);
			sets[i] = () -> node;
		}
		MathUtil.setMathUtilities(new AndroidMathUtilities());
		// One proxy stands in for the route, nav and announcement listeners. onRouteProcessed adds
		// the routes it is handed to heard, any callback returning boolean answers true, and all
		// others return null.
		Object l = Proxy.newProxyInstance(GuidanceScreensTest.class.getClassLoader(),
				new Class[] {RouteListener.class, NavListener.class, AnnouncementListener.class}, (o, m, a) -> {
					if (m.getName().equals("onRouteProcessed")) heard.addAll((Vector) a[0]);
					return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		engine = NavController.getInstance(POISearchHandlerTest.context(), Preferences.getInstance(), sets,
				(RouteListener) l, (NavListener) l, (AnnouncementListener) l);
		Location o = new Location(), d = new Location();
		o.updateLatLon(LAT, LON);
		d.updateLatLon(LAT + STEP, LON + STEP);
		RouteParameters params = new RouteParameters(new Place("a", o), new Place("b", d), new RouteOptions("", 0, vehicleType, 0), null);
		// doNav must come first: the task below is built from the same params and handed the
		// engine's own route handler, so its reply completes this request.
		engine.doNav(params);
		DataNode2 reply = new DataNode2("nav-reply");
		maneuver(reply, "TR.R", "Elm St", "Oak Ave", LAT, LON, LAT + STEP, LON, 1112f);
		maneuver(reply, "DT.R", "Oak Ave", "", LAT + STEP, LON, LAT + STEP, LON + STEP, 927f);
		// onReply with a null first argument feeds the hand-built reply through the handler. The
		// finished trip then reaches onRouteProcessed and so lands in heard.
		new RouteRequestTask(params, (RouteRequestHandler) ((DefaultNavController) engine).getRouteHandler(), Preferences.getInstance()).onReply(null, reply);
		ITrip trip = (ITrip) heard.lastElement();
		engine.setActiveRoute(trip);
		// Runs fixes 0 through lastFix; with lastFix 4 the trip stands halfway up Elm St.
		drive(trip, 0, lastFix);
		return trip;
	}

	/** Fixes 0-7 run north along Elm St, 8-10 east along Oak Ave. */
	static void drive(ITrip trip, int from, int to) throws Exception {
		for (int i = from; i <= to; i++) {
			GPSPositionData fix = new GPSPositionData();
			// For i < 8 the latitude climbs STEP / 8 per fix along LON, so fix 4 is at 33.605.
			// From fix 8 on, the latitude stays at LAT + STEP and the longitude moves STEP / 4 per
			// fix east: fix 8 is at LON + 0.0025, fix 10 at LON + 0.0075.
			fix.setLatitude(i < 8 ? LAT + STEP * i / 8 : LAT + STEP);
			fix.setLongitude(i < 8 ? LON : LON + STEP * (i - 7) / 4);
			// Heading is 0 on the northward leg and 90 on the eastward one; every fix has speed
			// 15, and the times are 10 apart.
			fix.setHeading(i < 8 ? 0 : 90);
			fix.setSpeed(15);
			fix.setTime(1000000000L + i * 10);
			engine.updateNav(fix, trip);
		}
	}

	/**
	 * The guidance screen as the route download opens it once the engine's route arrives, its
	 * screens set up as its onCreate sets them up (onCreate itself ends the process behind the
	 * licence gate).
	 */
	static NavigationMainActivity guidance(ITrip trip) {
		Intent intent = routeReply(trip);
		NavigationMainActivity nav = Robolectric.buildActivity(NavigationMainActivity.class, intent).get();
		// -999 is only the fallback when the intent has no session id. Binding lets the activity
		// find the session that routeReply started.
		NavSession.bindActivity(nav, intent.getIntExtra("nav_session_id", -999));
		nav.getNavController().setStatus(5); // guidance runs
		nav.initDialogTask();
		nav.setupNavigation();
		return nav;
	}

	/** The guidance screen's intent, as the route download starts it once the engine's route arrives. */
	static Intent routeReply(ITrip trip) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts a route session from a plain host activity toward a place at the destination. The
		// host's next started intent is the download activity, built on the following line.
		SessionManager.getInstance().startRouteSession(host, NavigationJobsTest.place("Oak Ave", LAT + STEP, LON + STEP), -1, false, false, true);
		DownloadDialogActivity dl = NavigationJobsTest.download(shadowOf(host).getNextStartedActivity());
		Vector routes = new Vector();
		routes.add(trip);
		// The download's session gets the trip as its only route, route error 3000 and the trip
		// itself, all before any result is posted.
		dl.session.setRoutes(routes);
		dl.session.setRouteError((short) 3000);
		dl.session.setTrip(trip); // a guidance session's route is its trip (RouteRequestHandler.onRoute)
		// A result (6) and then status 1 are posted; idling the main looper runs both, after which
		// the download has started the guidance activity whose intent is returned.
		dl.searchCallback.postResult(6, new NavReplyMessage());
		dl.searchCallback.postResult(1, null);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dl).getNextStartedActivity();
	}

	/**
	 * Behind the start's gate (the licence's features loaded), guidance opens on the route reply
	 * through its lifecycle and stays on its trip: the dashboard the user chose.
	 */
	@Test
	public void guidanceOpenedOnTheRouteReplyStaysOnItsTrip() throws Exception {
		ITrip trip = trip(RouteOptions.CAR, 4);
		Vector features = new Vector();
		// A feature list naming the navigation feature is put both in the session state's queue
		// and in the engine's feature table. Together they open the licence gate that otherwise
		// ends the process in onCreate.
		features.add(new Feature(FeatureRequest.NAV, 0, Feature.TYPE_R));
		AtlasSessionState.setQueue(features);
		licensed = UiEngine.getInstance().getGjHelper();
		licensed.loadFeatures(features);
		Intent intent = routeReply(trip);
		// The view mode is stored on the session's nav state before the activity exists, so
		// setup() runs the whole lifecycle already in dashboard mode.
		SessionManager.getInstance().getSession(intent.getIntExtra("nav_session_id", -999)).getNavState().setViewMode(ViewMode.Dashboard);
		NavigationMainActivity nav = Robolectric.buildActivity(NavigationMainActivity.class, intent).setup().get();
		assertFalse(nav.isFinishing());
		assertTrue(SessionManager.getInstance().hasActiveSession());
		// 14 is the same screen type the dashboard test below reaches by startNavigationAction.
		assertEquals(14, nav.getNavScreen().getCurrentScreenType());
		String shown = NavigationJobsTest.texts(nav.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Elm St|"));
	}

	@Test
	public void turnByTurnGuidanceOnTheDashboard() throws Exception {
		ITrip trip = trip(RouteOptions.CAR, 4);
		NavigationMainActivity nav = guidance(trip);
		// The dashboard view (no map): guidance opens on it as startNavigationAction opens it.
		nav.getNavHandler().setViewMode(ViewMode.Dashboard);
		nav.startNavigationAction();
		assertEquals(14, nav.getNavScreen().getCurrentScreenType());
		String shown = NavigationJobsTest.texts(nav.getWindow().getDecorView());
		// Fix 4 lies on Elm St before the turn, so the dashboard header names Elm St.
		assertTrue(shown, shown.contains("Elm St|"));

		// Past the turn, the location update as NavigationMainCallback hands it on moves the header
		// on (the callback first hands a new maneuver to onManeuverChanged, whose handleAction
		// needs the nav map's camera settings from data/n2).
		drive(trip, 5, 10);
		// Fixes 5 to 10 carry the trip past the turn to three quarters of the way along Oak Ave. A
		// normal navigation reply then makes the screen re-read the engine's state, so the header
		// must name Oak Ave and no longer Elm St.
		nav.setNavigationInfo(new NavReplyMessage().setType(NavigationReplyType.NAVI_REPLY_TYPE_NORMAL), false);
		shown = NavigationJobsTest.texts(nav.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Oak Ave|") && !shown.contains("Elm St|"));
	}

	@Test
	public void pedestrianGuidanceShowsTheDynamicHeader() throws Exception {
		ITrip trip = trip(RouteOptions.PEDESTRIAN, 4);
		NavigationMainActivity nav = guidance(trip);
		// As BaseNavigationController.handleAction builds screen 13 (handleAction itself first
		// asks the nav map's camera settings, which come from data/n2).
		PedNavigatorScreen ped = new PedNavigatorScreen(nav, trip);
		// Fix 4 leaves 556 m to the turn, about 0.35 mi, which the header shows with one decimal
		// as 0.3 mi.
		String shown = NavigationJobsTest.texts(ped);
		// Halfway along Elm St: 556 m to the turn, 1483 m to go.
		assertTrue(shown, shown.contains("Elm St||0.3|mi|"));

		// On Oak Ave, 232 m before the destination, the header follows the engine's state
		// (onRouteUpdated -> refreshViews).
		drive(trip, 5, 10);
		ped.refreshViews(trip, null);
		shown = NavigationJobsTest.texts(ped);
		// Fix 10 is at LON + 0.0075, a quarter of Oak Ave's 927 m before its end. That is about
		// 232 m or 761 ft, which the header shows as 750 ft, and the earlier 0.3 mi must be gone.
		assertTrue(shown, shown.contains("||750|ft|") && !shown.contains("|0.3|mi|"));
	}

	@Test
	public void detourAroundARoad() throws Exception {
		ITrip trip = trip(RouteOptions.CAR, 4);
		NavigationMainActivity nav = guidance(trip);
		nav.getNavHandler().setViewMode(ViewMode.Dashboard);
		nav.startNavigationAction();
		// The engine's detour reply as NavigationMainCallback hands it on: the detour screen.
		nav.handleGetDetour(new NavReplyMessage());
		// An empty detour reply is enough to switch the screen to the detour screen, type 7.
		assertEquals(7, nav.getNavScreen().getCurrentScreenType());
		ListView modes = (ListView) nav.findViewById(R.id.navigation_detour_main_listview);
		// The mode constant is used as the list position, so the around-road row must sit at that
		// index.
		shadowOf(modes).performItemClick(DetourScreen.MODE_AROUND_ROAD);
		shadowOf(Looper.getMainLooper()).idle();
		ThemedDialog roads = (ThemedDialog) ShadowDialog.getLatestDialog();
		String shown = NavigationJobsTest.texts(roads.getWindow().getDecorView());
		// The road picker lists the trip's roads, which are the two maneuvers' current roads.
		assertTrue(shown, shown.contains("Elm St|") && shown.contains("Oak Ave|"));

		// Around Oak Ave, the second road: the detour request goes out (command 7003) and the
		// choice is kept for the next time.
		ListView list = (ListView) ReflectionHelpers.getField(nav.getNavScreen().getDetourScreen(), "roadList");
		shadowOf(list).performItemClick(1);
		roads.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DetourScreen.MODE_AROUND_ROAD, nav.getNavHandler().getDetourMode());
		// The extra kept for this mode is {-999, 1}, whose second entry is the chosen road
		// position.
		assertArrayEquals(new int[] {-999, 1}, (int[]) nav.getNavController().getExtra(DetourScreen.MODE_AROUND_ROAD));
	}

	/** One turn glyph for every turn: the "ttf" section of the engine's image set (config set 1, from data/n2). */
	static DataNode2 turnGlyphs() {
		DataNode2 images = new DataNode2("fileset1");
		DataNode2 section = new DataNode2("section", images), instruction = new DataNode2("instruction", section);
		ResponseValues.putString(section, "name", "ttf");
		ResponseValues.putString(instruction, "turn", "*");
		ResponseValues.putString(instruction, "stacknext", "*");
		ResponseValues.putString(new DataNode2("image", instruction), "id", "G");
		return images;
	}

	/**
	 * A fresh engine given the map configuration (as MainMapJobsTest gives it) and the US address
	 * format of the "config.tps" section (MapConfigLoader.loadTpsMaps), whose filesets need data/n2.
	 */
	static MainMapJobsTest mapConfig() throws Exception {
		MainMapJobsTest maps = new MainMapJobsTest();
		// Sets up a fresh engine with the map configuration. Callers must call dropMapConfig on
		// the returned object, as both tests below do in finally.
		maps.mapConfig();
		DataNode2 tps = new DataNode2("country-config");
		DataNode2 usa = new DataNode2("country", tps);
		ResponseValues.putString(usa, "code", "USA");
		ResponseValues.putString(usa, "country-phone-number", "1");
		DataNode2 format = new DataNode2("address-format", usa);
		// Builds two lines under the address format, each holding one part, of types 1 and 3. The
		// formats read from this node are set into the helper's tpsLabels field by reflection.
		for (int type : new int[] {1, 3}) LittleEndianLongs.writeLong(new DataNode2("part", new DataNode2("line", format)), "type", type);
		ReflectionHelpers.setField(UiEngine.getInstance().getBiHelper(), "tpsLabels", new CountryFormatConfig(MapConfigTest.element(tps)).getAddressFormats());
		return maps;
	}

	static String rows(ListView list) {
		StringBuilder shown = new StringBuilder();
		// Each row's view is built fresh with no view to reuse, so every row counts whether on
		// screen or not, and the texts are joined in adapter order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.append(NavigationJobsTest.texts(list.getAdapter().getView(i, null, list)));
		return shown.toString();
	}

	@Test
	public void viewRouteSummaryAndItsManeuverList() throws Exception {
		MainMapJobsTest maps = mapConfig();
		try {
			// A planned trip's route as the download hands it to the route screen.
			ITrip trip = trip(RouteOptions.CAR, 0, turnGlyphs());
			// The destination's street and city are set on the trip's own parameters; the summary
			// reads them for its End line, under the place name b.
			Location dest = trip.getRouteParameters().getDestination().getLocation();
			dest.setStreet("Oak Ave");
			dest.setCity("Irvine");
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Starts a directions session from Elm St to Oak Ave for plan_trip. Unlike routeReply,
			// the trip is only given to the session as its one route and is not set as the
			// session's trip.
			SessionManager.getInstance().startDirectionsSession(host, NavigationJobsTest.place("Elm St", LAT, LON),
					NavigationJobsTest.place("Oak Ave", LAT + STEP, LON + STEP), "plan_trip", -1, (byte) 4, true);
			DownloadDialogActivity dl = NavigationJobsTest.download(shadowOf(host).getNextStartedActivity());
			Vector routes = new Vector();
			routes.add(trip);
			dl.session.setRoutes(routes);
			dl.session.setRouteError((short) 3000);
			dl.searchCallback.postResult(6, new NavReplyMessage());
			dl.searchCallback.postResult(1, null);
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(dl).getNextStartedActivity();
			ViewRouteActivity view = Robolectric.buildActivity(ViewRouteActivity.class, intent).get();
			NavSession.bindActivity(view, intent.getIntExtra("nav_session_id", -999));
			view.setupNavigation();
			view.showDirections();
			// 1 is the summary screen, the same type the guidance menu's Trip summary item reaches
			// below.
			assertEquals(1, view.getNavScreen().getCurrentScreenType());
			String summary = NavigationJobsTest.texts((View) ReflectionHelpers.getField(view.getNavScreen(), "routeSummaryScreen"));
			// The total is 1112 + 927 = 2039 m, about 1.27 mi, shown as 1.3 mi.
			assertTrue(summary, summary.contains("End: |b\nOak Ave\nIrvine|") && summary.contains("3 min 1.3 mi|"));

			// The summary's next arrow (RouteSummaryNavCallback.onNext) opens the maneuver list.
			view.getNavScreen().handleAction(ManeuverRequest.startForward((byte) 1, (short) 1, view));
			// Stepping forward from the summary opens the maneuver list, type 6.
			assertEquals(6, view.getNavScreen().getCurrentScreenType());
			View list = (View) ReflectionHelpers.getField(view.getNavScreen(), "previewListScreen");
			String shown = rows(((CustomListView) list.findViewById(R.id.nav_direction_list)).getListView());
			// The destination row, named by place, street and city, must come after the Oak Ave
			// maneuver row.
			assertTrue(shown, shown.indexOf("Oak Ave|") >= 0 && shown.indexOf("b, Oak Ave, Irvine|") > shown.indexOf("Oak Ave|"));
		} finally {
			maps.dropMapConfig();
		}
	}

	@Test
	public void guidanceMenuTripSummaryAndNavigationView() throws Exception {
		MainMapJobsTest maps = mapConfig();
		try {
			// On foot: the guidance screen's Trip summary item (1) opens the route summary.
			ITrip trip = trip(RouteOptions.PEDESTRIAN, 4, turnGlyphs());
			NavigationMainActivity nav = guidance(trip);
			RoboMenu menu = new RoboMenu(nav);
			// The menu is filled from a new pedestrian screen for this trip, while the item is
			// selected on the activity itself.
			new PedNavigatorScreen(nav, trip).populateMenu(menu);
			assertTrue(nav.onOptionsItemSelected(menu.findItem(1)));
			assertEquals(1, nav.getNavScreen().getCurrentScreenType());

			// By car on the dashboard: View (29) offers the four views; List shows the maneuver list.
			trip = trip(RouteOptions.CAR, 4, turnGlyphs());
			// A second trip, by car, replaces the engine state; heard's newest route is now this
			// trip.
			nav = guidance(trip);
			nav.getNavHandler().setViewMode(ViewMode.Dashboard);
			nav.startNavigationAction();
			menu = new RoboMenu(nav);
			nav.getNavScreen().getNavigatorScreen().populateMenu(menu);
			assertTrue(nav.onOptionsItemSelected(menu.findItem(29)));
			ThemedDialog views = null;
			// Several dialogs may be shown at once, so the views dialog is picked out by its four
			// rows.
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof ThemedDialog && ((ThemedDialog) d).getListView() != null
						&& rows(((ThemedDialog) d).getListView()).equals("3D perspective|2D top view|Dashboard|List|")) views = (ThemedDialog) d;
			// Position 3 is List, which sets ViewMode.ListView and switches to screen type 5, the
			// route list.
			shadowOf(views.getListView()).performItemClick(3);
			assertEquals(ViewMode.ListView, nav.getNavHandler().getViewMode());
			assertEquals(5, nav.getNavScreen().getCurrentScreenType());
			View list = (View) ReflectionHelpers.getField(nav.getNavScreen(), "routeListScreen");
			String shown = rows(((CustomListView) list.findViewById(R.id.nav_direction_list)).getListView());
			assertTrue(shown, shown.contains("Oak Ave|"));
		} finally {
			maps.dropMapConfig();
		}
	}

	/**
	 * The app's own navigation controller (NavManager.getNavController) made from the config set
	 * CategoryManager.getConfigData keeps, its voice rules ("voices-<locale>.tps" of data/n2's guidance
	 * config) given here: every instruction says "turn". When the route arrives the engine's announcement
	 * reaches the app's MapToolsListener, whose player plays the voice set's clip "turn".
	 */
	@Test
	public void announcementPlaysThroughTheApp() throws Exception {
		MainMapJobsTest maps = mapConfig(); // a fresh engine, dropped after
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT");
		UiEngine app = UiEngine.getInstance();
		// Six config sets wrapped as elements. Only the voice set has content: one section named
		// long whose instruction plays the sound turn.
		IConfigData[] sets = new IConfigData[6];
		for (int i = 0; i < 6; i++) {
			DataNode2 node = new DataNode2("fileset" + i);
			if (i == IConfigData.VOICE_CONFIG_INDEX) {
				DataNode2 section = new DataNode2("section", node);
				ResponseValues.putString(section, "name", "long");
				ResponseValues.putString(new DataNode2("sound", new DataNode2("instruction", section)), "id", "turn");
			}
			sets[i] = MapConfigTest.element(node);
		}
		ReflectionHelpers.setField(app.getEpHelper(), "configData", sets);
		ReflectionHelpers.setField(app.getEpHelper(), "configKey", app.getE2Helper().getFilesetName(2));
		// The map data's work path and tile cache ("device" section of the config fileset, data/n2).
		DataNode2 admin = new DataNode2("admin"), device = new DataNode2("3d-building-landmark-config", admin);
		ResponseValues.putString(new DataNode2("work-path", device), "storage-internal", "true");
		FloatAttributes.putFloat(new DataNode2("cache-config", device), "cache-budget-multiplier", 1f);
		DataNode2 prefetch = new DataNode2("prefetch-config", device);
		FloatAttributes.putFloat(prefetch, "prefetch-window", 1f);
		FloatAttributes.putFloat(prefetch, "min-prefetch-window", 1f);
		LittleEndianLongs.writeLong(prefetch, "prefetch-zoomlevel", 15);
		new DataNode2("supported-layer-info", device);
		// The device settings are read from the admin node and set into the helper's deviceProfile
		// field. The work-path, cache-config, prefetch-config and supported-layer-info nodes above
		// make up the section they are read from.
		ReflectionHelpers.setField(app.getBiHelper(), "deviceProfile", new BuildingLandmarkConfig(MapConfigTest.element(admin)).getSettings());
		java.util.HashMap paths = new java.util.HashMap();
		paths.put("work", app.getContext().getFilesDir() + "/NBM/");
		// The work path is the NBM/ folder under the app's files directory.
		ReflectionHelpers.setField(app.getBiHelper(), "serverParams", paths);
		// The voice set's clip as the app keeps it among its files; the platform player takes any clip as 1 s long.
		File clip = new File(app.getContext().getFilesDir(), MediaPlayerImpl.FILE_PREFIX + "turn.aac");
		// The clip holds 16 zero bytes. The provider on the next line reports every source as 1000
		// ms long with no preparation delay.
		Files.write(clip.toPath(), new byte[16]);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		NavManager manager = app.getTripNavigator().getEngine();
		try {
			MathUtil.setMathUtilities(new AndroidMathUtilities());
			// The route request, as the route session sends it once its fix is in (the fix's accuracy
			// check reads the positioning fileset, data/n2), and the route's reply.
			NavController nav = manager.getNavController();
			Location o = new Location(), d = new Location();
			o.updateLatLon(LAT, LON);
			d.updateLatLon(LAT + STEP, LON + STEP);
			nav.doNav(new RouteParameters(new Place("a", o), new Place("b", d), new RouteOptions("", 0, RouteOptions.CAR, 0), null));
			// The route handler is reached through the controller's private delegate field. The
			// task is built from the parameters that handler kept from doNav.
			RouteRequestHandler routes = (RouteRequestHandler) ((DefaultNavController) ReflectionHelpers.getField(nav, "delegate")).getRouteHandler();
			DataNode2 reply = new DataNode2("nav-reply");
			maneuver(reply, "TR.R", "Elm St", "Oak Ave", LAT, LON, LAT + STEP, LON, 1112f);
			maneuver(reply, "DT.R", "Oak Ave", "", LAT + STEP, LON, LAT + STEP, LON + STEP, 927f);
			new RouteRequestTask(routes.getRouteParameters(), routes, Preferences.getInstance()).onReply(null, reply);
			AudioManager audio = (AudioManager) app.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
			// The engine announces the new route; the app's player takes the clip on its own thread.
			for (int wait = 0; wait < 100 && shadowOf(audio).getLastAudioFocusRequest() == null; wait++) Thread.sleep(50);
			// The loop above polls up to 100 times at 50 ms, about 5 s in all, because the player
			// asks for audio focus on its own thread.
			assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
		} finally {
			// Cleanup runs in this order: release the nav session, clear NavigationConfig's four
			// static paths, delete the clip, then drop the map config so the next test gets a
			// fresh engine.
			manager.getSession().release();
			NavigationConfig.resourcePath = NavigationConfig.filesPath = NavigationConfig.resourceTexturePath = NavigationConfig.filesTexturePath = null;
			clip.delete();
			maps.dropMapConfig();
		}
	}
}
