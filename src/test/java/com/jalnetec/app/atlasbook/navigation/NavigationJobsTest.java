/*
 * Runs the navigation screens' jobs under Robolectric: planning a trip, downloading its route,
 * showing the route or starting guidance, editing route options, stopping guidance and showing a
 * traffic incident. The helpers download and routeArrives stand in for the download screen's
 * onCreate and for the engine's route reply. A test either reads the intent a screen started or
 * opens that screen from it. The screens share process-wide state: the SessionManager singleton,
 * the UiEngine and its route options store, AppSettings and the feature list. dropSessions resets
 * that state after every test, so no test depends on the order the tests run in.
 */
package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.RouteOptionsStore;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.navigation.NavManager;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The navigation screens are BaseActivity screens, whose onCreate ends the process while the
 * service has sent no feature list (Utilities.exitIfNoFeatures); so each is made without onCreate
 * and its parts are built as its onCreate builds them, or opened through its lifecycle once the
 * test has set the feature list the start leaves (put back after each test).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

	@After
	public void dropSessions() {
		// SessionManager is process-wide; -999 is never a session id.
		SessionManager.getInstance().removeOtherSessions(NavSession.INVALID_ID);
		// As a fresh start leaves them: no feature list, no open screens, saved settings reread.
		AtlasSessionState.setQueue(null);
		AppStateHolder.commonUiCache.clear();
		AppSettings.clearInstance();
		// The pending-navigation flag lives on the engine's helper, not on any screen, so it would
		// outlive the test's activities; it is cleared here so that the next test does not start
		// with navigation pending.
		UiEngine.initialize(RuntimeEnvironment.getApplication()).getEhHelper().setNavigationPending(false);
	}

	/**
	 * Collects visible text depth-first, in child order. Every TextView, including Button and
	 * CheckBox, adds its text followed by "|", and other leaf views add nothing. Example: a row
	 * holding a "Highways" label and an empty TextView gives "Highways||". The separator keeps
	 * adjacent labels apart, so assertions can match whole labels.
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Builds a Place that has only a street and coordinates set; every other Location field keeps
	 * its default.
	 */
	static Place place(String street, double lat, double lon) {
		Location l = new Location();
		l.setStreet(street);
		l.setLatitude(lat);
		l.setLongitude(lon);
		Place p = new Place();
		p.setLocation(l);
		return p;
	}

	/**
	 * An ITrip whose every method returns null. It serves only as a token that the tests compare
	 * with assertSame. A call to one of its methods that returns a primitive would fail when the
	 * null is unboxed.
	 */
	static final ITrip TRIP = (ITrip) Proxy.newProxyInstance(ITrip.class.getClassLoader(), new Class[] {ITrip.class}, (o, m, a) -> null);

	/** The download screen as its onCreate builds it: bound to the intent's session, route asked for. */
	static DownloadDialogActivity download(Intent intent) {
		DownloadDialogActivity dl = Robolectric.buildActivity(DownloadDialogActivity.class, intent).get();
		// The screen is tied to the session whose id the intent carries; -999 is the same
		// never-used id that dropSessions relies on.
		NavSession.bindActivity(dl, intent.getIntExtra("nav_session_id", -999));
		dl.setupNavigation();
		dl.action = intent.getAction();
		// The callback must exist before startDownload, because the route request hands it to the
		// engine as its listener (planTripWithRouteOptions asserts engine.getView() is this
		// callback).
		dl.searchCallback = new DownloadDialogCallback(dl);
		dl.startDownload();
		// Runs whatever startDownload posted to the main looper, so the request has been made when
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return dl;
	}

	/** A route reply handed on as the engine's RouteRequestHandler does; error 3000 is "no error". */
	static void routeArrives(DownloadDialogActivity dl, short error) {
		// setRoutes takes a raw Vector; the single route in it is the shared TRIP token.
		Vector routes = new Vector();
		routes.add(TRIP);
		dl.session.setRoutes(routes);
		dl.session.setRouteError(error);
		// Only a tracking session has its trip set directly. For other sessions the callback's
		// result handling picks the trip from the route list: in planTripWithRouteOptions it ends
		// up as the first route.
		if (dl.session.getSessionType() == SessionType.Tracking_nav) {
			dl.session.setTrip(TRIP);
		}
		// The two results are posted in this order, and neither is handled until the looper is
		// idled below. The route error set above decides which screen, if any, opens.
		dl.searchCallback.postResult(6, new NavReplyMessage());
		dl.searchCallback.postResult(1, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void planTripWithRouteOptions() {
		RouteOptionsStore store = UiEngine.initialize(RuntimeEnvironment.getApplication()).getRouteOptionsStore();
		// Stores a copy of the default options under a new id, so the intent carries a key that
		// the store can resolve.
		int optionsId = store.addOptions(store.getOptions(RouteOptionsStore.NO_ID), true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanTripActivity.class)
				.setAction("plan_trip").putExtra("nav_route_option_key", optionsId);
		PlanTripActivity plan = Robolectric.buildActivity(PlanTripActivity.class, intent).get();
		// onCreate is not run, so the fields that the click listener reads are filled in by hand
		// from the intent.
		plan.context = plan;
		plan.routeOptionKey = intent.getIntExtra("nav_route_option_key", -1);

		new PlanTripOptionsClickListener(plan).onClick(null);
		Intent options = shadowOf(plan).getNextStartedActivity();
		assertEquals(RouteOptionActivity.class.getName(), options.getComponent().getClassName());
		// The options screen is opened on the same key that the plan screen was given.
		assertEquals(optionsId, options.getIntExtra("nav_route_option_key", -1));

		// The preview's session (startPlanTrip hands the two places on) opens the route download,
		// which hands the engine the route request with itself as the listener.
		SessionManager.getInstance().startDirectionsSession(plan, place("1 Main St", 42.36, -71.06),
				place("2 Elm St", 42.37, -71.1), "plan_trip", plan.routeOptionKey, (byte) 4, true);
		Intent downloadIntent = shadowOf(plan).getNextStartedActivity();
		assertEquals(DownloadDialogActivity.class.getName(), downloadIntent.getComponent().getClassName());
		// A directions session counts as a place session in the manager.
		assertTrue(SessionManager.getInstance().isPlaceSession());
		DownloadDialogActivity dl = download(downloadIntent);
		assertSame(dl.searchCallback, UiEngine.getInstance().getTripNavigator().getEngine().getView());

		// The route arrives: the planned trip is the first route; the route screen opens on the session.
		routeArrives(dl, (short) 3000);
		assertSame(TRIP, dl.session.getTrip());
		Intent route = shadowOf(dl).getNextStartedActivity();
		assertEquals(ViewRouteActivity.class.getName(), route.getComponent().getClassName());
		// The route screen is handed the session by id and not by object, so it must find the
		// session in the process-wide manager.
		assertEquals(dl.session.getSessionId(), route.getIntExtra("nav_session_id", -999));
		// Once the route screen is open, the download screen closes itself.
		assertTrue(dl.isFinishing());
	}

	/**
	 * Behind the start's gate (a feature list set), the route download opened through its
	 * lifecycle sends each session's route request with that session's trip state, which the
	 * engine's replies fill; the request then goes on until the map configuration of data/n2.
	 */
	@Test
	public void routeDownloadHandsTheEngineTheSessionsTrip() {
		// Any non-null feature list, even an empty one, passes the start's gate, so the full
		// lifecycle can run.
		AtlasSessionState.setQueue(new Vector());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NavManager engine = UiEngine.getInstance().getTripNavigator().getEngine();
		SessionManager.getInstance().startDirectionsSession(host, place("1 Main St", 42.36, -71.06),
				place("2 Elm St", 42.37, -71.1), "plan_trip", -1, (byte) 4, true);
		// setup() runs create, start and resume, and onCreate then sends the route request itself.
		DownloadDialogActivity plan = Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The engine drives the trip handle of the screen that asked last: here the first
		// session's controller.
		assertSame(plan.getNavController(), engine.getTripHandle());
		assertSame(plan.searchCallback, engine.getView());

		// A second session's download takes the engine over. Both the trip handle and the listener
		// switch to the new screen's controller and callback.
		SessionManager.getInstance().startRouteSession(host, place("2 Elm St", 42.37, -71.1), -1, false, false, true);
		DownloadDialogActivity route = Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertSame(route.getNavController(), engine.getTripHandle());
		assertSame(route.searchCallback, engine.getView());
	}

	@Test
	public void routeOptionsFromPlanTrip() {
		AtlasSessionState.setQueue(new Vector()); // the feature list the start leaves
		RouteOptionsStore store = UiEngine.initialize(RuntimeEnvironment.getApplication()).getRouteOptionsStore();
		AvoidRouteOptions stored = store.getOptions(RouteOptionsStore.NO_ID).clone();
		stored.setAvoidFeatures(4 | AvoidRouteOptions.FERRIES_FLAG); // highways and ferries
		// The trip gets options that differ from the defaults, so the boxes shown can only have
		// come from the key.
		int optionsId = store.addOptions(stored, false);
		PlanTripActivity plan = Robolectric.buildActivity(PlanTripActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlanTripActivity.class)
						.putExtra("nav_route_option_key", optionsId)).setup().get();
		// Tapping the options button starts RouteOptionActivity with the plan's key; the intent is
		// read back and opened through its lifecycle.
		plan.findViewById(R.id.navigation_main_option_btn).performClick();
		RouteOptionActivity a = Robolectric.buildActivity(RouteOptionActivity.class,
				shadowOf(plan).getNextStartedActivity()).setup().get();

		CheckBox highways = a.findViewById(R.id.avoid_list_highways), tolls = a.findViewById(R.id.avoid_list_tollroads);
		CheckBox ferries = a.findViewById(R.id.avoid_list_ferries), hov = a.findViewById(R.id.avoid_list_hov);
		// Each label adds its text and "|", so the four labels read as one string in screen order.
		assertEquals("Highways|Toll roads|Ferries|Carpool lanes|", texts(a.findViewById(R.id.avoid_list_highways_text))
				+ texts(a.findViewById(R.id.avoid_list_tollroads_text)) + texts(a.findViewById(R.id.avoid_list_ferries_text))
				+ texts(a.findViewById(R.id.avoid_list_hov_text)));
		// The boxes open as the stored flags set them.
		assertTrue(highways.isChecked() && !tolls.isChecked() && ferries.isChecked() && !hov.isChecked());

		tolls.performClick(); // the box
		a.findViewById(R.id.avoid_list_hov_linear_layout).performClick(); // the rows
		a.findViewById(R.id.avoid_list_highways_linear_layout).performClick();
		// Tapping the box itself and tapping its row both toggle the same check.
		assertTrue(!highways.isChecked() && tolls.isChecked() && ferries.isChecked() && hov.isChecked());
		// With "save for all" ticked, saving writes the boxes into the default entry (NO_ID) and
		// not only into this trip's entry. That is why the default options are read back. Highways
		// is now cleared, and tolls, ferries and carpool lanes are set.
		a.findViewById(R.id.route_option_save_for_all).performClick();
		a.findViewById(R.id.route_option_save).performClick();
		assertEquals(AvoidRouteOptions.AVOID_TOLL_ROADS | AvoidRouteOptions.FERRIES_FLAG | AvoidRouteOptions.CARPOOL_LANES_FLAG,
				store.getOptions(RouteOptionsStore.NO_ID).getAvoidFeatures());
	}

	@Test
	public void routeOptionsSavedDuringGuidanceCloseAfterTheConfirmation() {
		AtlasSessionState.setQueue(new Vector()); // the feature list the start leaves
		RouteOptionsStore store = UiEngine.initialize(RuntimeEnvironment.getApplication()).getRouteOptionsStore();
		AvoidRouteOptions current = store.getOptions(RouteOptionsStore.NO_ID).clone();
		current.setAvoidFeatures(0); // the trip's options avoid nothing
		// The options start with no toll-road flag, so after the tap below the saved entry can
		// only have that flag set because of the tap.
		int optionsId = store.addOptions(current, false);
		// The options screen as guidance opens it: in update mode, with the in-nav save and cancel buttons.
		RouteOptionActivity a = Robolectric.buildActivity(RouteOptionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteOptionActivity.class)
						.putExtra("nav_update_route_options", true).putExtra("nav_route_option_key", optionsId)).setup().get();
		a.findViewById(R.id.avoid_list_tollroads).performClick();
		// The in-nav save returns RESULT_OK with the key of the options saved, and guidance reads
		// the key from that result.
		a.findViewById(R.id.innav_route_option_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		int saved = shadowOf(a).getResultIntent().getIntExtra("nav_route_option_key", RouteOptionsStore.NO_ID);
		// Only the toll-road bit is checked; the other bits of the saved entry are not asserted.
		assertEquals(AvoidRouteOptions.AVOID_TOLL_ROADS, store.getOptions(saved).getAvoidFeatures() & AvoidRouteOptions.AVOID_TOLL_ROADS);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.IDS_CHANGES_SAVED)));
		// The screen finishes only after the confirmation has timed out. Ten seconds of looper
		// time lets its delayed close run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10)); // the confirmation closes itself
		assertTrue(a.isFinishing());
	}

	@Test
	public void routeReplyStartsGuidanceOrShowsErrorOrCancels() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A route error: the error dialog shows, no guidance starts, OK closes the download.
		SessionManager.getInstance().startRouteSession(host, place("2 Elm St", 42.37, -71.1), -1, false, false, true);
		DownloadDialogActivity dl = download(shadowOf(host).getNextStartedActivity());
		// A route session's download carries the action "fill_new_dest", and guidance is later
		// started with the same action.
		assertEquals("fill_new_dest", dl.action);
		// Any error other than 3000 leaves the download screen in place and starts no other
		// screen.
		routeArrives(dl, (short) 3300);
		assertNull(shadowOf(dl).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains(dl.getString(R.string.IDS_COULD_NOT_GET_A_ROUTE_BETWEEN_THE)));
		// -1 is DialogInterface.BUTTON_POSITIVE, the dialog's OK.
		new DownloadOkListener(dl).onClick(d, -1);
		assertTrue(dl.isFinishing());

		// The user cancels while the route downloads: the session is dropped and the screen closes.
		SessionManager.getInstance().startRouteSession(host, place("2 Elm St", 42.37, -71.1), -1, false, false, true);
		dl = download(shadowOf(host).getNextStartedActivity());
		dl.searchCallback.postResult(0, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The cancelled session is removed from the manager and not just left idle.
		assertNull(SessionManager.getInstance().getSession(dl.session.getSessionId()));
		assertTrue(dl.isFinishing());

		// A good route: turn-by-turn guidance opens on the session; voice on, not muted: status 3.
		SessionManager.getInstance().startRouteSession(host, place("2 Elm St", 42.37, -71.1), -1, false, false, true);
		dl = download(shadowOf(host).getNextStartedActivity());
		routeArrives(dl, (short) 3000);
		Intent guidance = shadowOf(dl).getNextStartedActivity();
		assertEquals(NavigationMainActivity.class.getName(), guidance.getComponent().getClassName());
		assertEquals("fill_new_dest", guidance.getAction());
		// Guidance finds its session by the id that the intent carries.
		assertNotNull(SessionManager.getInstance().getSession(guidance.getIntExtra("nav_session_id", -999)));
		assertEquals(3, dl.session.getStatus());
	}

	@Test
	public void stopNavigationFromGuidance() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SessionManager.getInstance().startRouteSession(host, place("2 Elm St", 42.37, -71.1), -1, false, false, true);
		// Only the session id is taken from the download intent; the guidance screen is built on
		// it directly, and the download screen is never run.
		int id = shadowOf(host).getNextStartedActivity().getIntExtra("nav_session_id", -999);
		NavigationMainActivity nav = Robolectric.buildActivity(NavigationMainActivity.class,
				new Intent(host, NavigationMainActivity.class).putExtra("nav_session_id", id)).get();
		NavSession.bindActivity(nav, id);
		nav.getNavController().setStatus(5); // guidance running, as the route reply leaves it

		// The stop is confirmed in a separate dialog activity, which the guidance screen starts.
		new com.jalnetec.app.atlasbook.navigation.screens.NavigationDialogs(nav).startConfirmStop(nav, ExitMode.EXIT_NAV);
		Intent stop = shadowOf(nav).getNextStartedActivity();
		assertEquals(ConfirmStopNavigationDialogActivity.class.getName(), stop.getComponent().getClassName());
		ConfirmStopNavigationDialogActivity confirm = Robolectric.buildActivity(ConfirmStopNavigationDialogActivity.class, stop).get();
		// Its onCreate raises the alert with this callback; the alert's Yes calls onShow, No onDismiss.
		ConfirmStopNavigationCallback answer = new ConfirmStopNavigationCallback(confirm);
		answer.onDismiss();
		// Answering No leaves the session navigating.
		assertTrue(SessionManager.getInstance().isNavigating());
		// Answering Yes ends every session, closes the guidance screen and makes the confirm
		// screen start the main menu.
		answer.onShow();
		assertFalse(SessionManager.getInstance().hasActiveSession());
		assertTrue(nav.isFinishing());
		assertEquals(com.jalnetec.app.atlasbook.mainmenu.MainViewActivity.class.getName(),
				shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trafficIncidentsOnRoute() {
		TrafficIncidentPlace incident = new TrafficIncidentPlace();
		incident.setRoad("I-90 E");
		incident.setDescription("Crash in left lane");
		ArrayList items = new ArrayList();
		items.add(new TrafficIncidentPOI(incident, 1200));
		TrafficIncidentActivity a = Robolectric.buildActivity(TrafficIncidentActivity.class,
				new Intent().putExtra("incident_data_index", 0)).get();
		// As TrafficIncidentActivity.reload builds it from the cached incidents.
		TrafficIncidentDetailScreen screen = new TrafficIncidentDetailScreen(a, items, 0);
		String shown = texts(screen);
		// The shown text is passed as the failure message, so a failed match reports what the
		// screen actually showed.
		assertTrue(shown, shown.contains("I-90 E") && shown.contains("Crash in left lane") && shown.contains("1 "));
	}
}
