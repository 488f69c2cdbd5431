/*
 * Drives route requests and turn-by-turn guidance from a hand-built reply tree. reply() builds two
 * maneuvers with polylines, 1112 m north and then 927 m east. Each test hands that reply,
 * sometimes edited, to RouteRequestTask.onReply on a route handler. The Heard listener records
 * request start, the produced trips, completion, errors, state changes and spoken announcements in
 * one ordered vector. Guidance tests then make the trip active on a NavController and feed GPS
 * fixes along the route through updateNav, reading the navigation and traffic state back from the
 * trip. One case computes the view camera's sky height from its projection parameters alone.
 */
package com.jalnetec.nb.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperImpl;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperPropertyImpl;
import com.jalnetec.nb.navigation.visibility.ViewCameraParameters;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.pal.android.crypto.AndroidMathUtilities;
import com.jalnetec.util.MathUtil;

import java.nio.ByteBuffer;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.AnnouncementAudio;
import sdk.DataNode2;
import sdk.DoubleBundleCodec;
import sdk.FloatAttributes;
import sdk.GuidanceInformationImpl;
import sdk.Maneuver;
import sdk.NavRouteInfo;
import sdk.ResponseValues;
import sdk.RouteRequestHandler;
import sdk.RouteRequestTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteGuidanceTest {

    /**
     * STEP is 0.01 degrees: about 1112 m of latitude, and at this latitude about 1112 × cos 33.6°
     * ≈ 927 m of longitude, matching the two maneuver distances.
     */
    static final double LAT = 33.60, LON = -117.70, STEP = 0.01;

    /** Route events and trips, in order. */
    static class Heard implements RouteListener, NavListener, AnnouncementListener {
        /**
         * A raw vector mixing strings and trip objects in arrival order; tests find the trip by
         * index or by instanceof.
         */
        final Vector events = new Vector();
        public void onDetourProcessed(Vector routes) { events.addElement("detour"); }
        /**
         * The routes themselves are added, not a label, so a test can take the trip back out by
         * its position.
         */
        public void onRouteProcessed(Vector routes) { events.addAll(routes); }
        public void onChangeRouteOptionsProcessed(Vector routes) { events.addElement("options"); }
        public void onRecalcProcessed(ITrip trip) { events.addElement("recalc"); }
        public void onRequestCancelled(NBHandler h) {}
        public void onRequestComplete(NBHandler h) { events.addElement("complete"); }
        public void onRequestError(NBException e, NBHandler h) { events.addElement("error " + e.getErrorCode()); }
        public void onRequestProgress(int percent, NBHandler h) {}
        public void onRequestStart(NBHandler h) { events.addElement("start"); }
        public void onRequestTimedOut(NBHandler h) { events.addElement("timeout"); }
        public boolean beforeUpdateRoute(ITrip trip) { return true; }
        public void onNavUpdateCompleted(ITrip trip) {}
        public void onPositionUpdated(ITrip trip) {}
        public void onStateChange(int state) { events.addElement("state " + state); }
        public void onTrafficUpdated(ITrip trip) {}
        /**
         * Each announcement is logged as its type and file names, then marked started and played
         * at once, so playback finishes inside the call.
         */
        public void play(AnnouncementAudio audio) {
            events.addElement("say " + audio.getAnnouncementType() + " " + java.util.Collections.list(audio.getAudioFileNames()));
            audio.onAudioStarted();
            audio.onAudioPlayed();
        }
        public void playTone(byte type) {}
    }

    /**
     * Six config sets, each wrapping its own named node; only the voice set gets any content.
     */
    static IConfigData[] filesets() {
        IConfigData[] sets = new IConfigData[6];
        for (int i = 0; i < 6; i++) {
            final DataNode2 node = new DataNode2("fileset" + i);
            if (i == IConfigData.VOICE_CONFIG_INDEX) {
                // voice rules: every instruction says "turn"
                DataNode2 section = new DataNode2("section", node);
                ResponseValues.putString(section, "name", "long");
                // One section named long whose single instruction plays the sound "turn", the name
                // the announcement check looks for.
                ResponseValues.putString(new DataNode2("sound", new DataNode2("instruction", section)), "id", "turn");
            }
            // Each set exposes nothing but its node, through getNative.
            sets[i] = new IConfigData() { public Object getNative() { return node; } };
        }
        return sets;
    }

    static Place place(double lat, double lon) {
        Location location = new Location();
        location.updateLatLon(lat, lon);
        // Every place is named "p"; only the coordinates differ.
        return new Place("p", location);
    }

    static RouteParameters params() {
        // The destination lies one STEP north and one STEP east of the start, at the end of the
        // second maneuver.
        return new RouteParameters(place(LAT, LON), place(LAT + STEP, LON + STEP),
                new RouteOptions("", 0, 0, 0), null);
    }

    /**
     * Adds one nav-maneuver under the reply with speed 15, heading 0, a maximum instruction
     * distance of 500, the command reused as its primary road name, and a two-point polyline from
     * the first point to the second.
     */
    static void maneuver(DataNode2 reply, String command, double lat0, double lon0, double lat1, double lon1, float distance) {
        DataNode2 m = new DataNode2("nav-maneuver", reply);
        ResponseValues.putString(m, "command", command);
        FloatAttributes.putFloat(m, "distance", distance);
        FloatAttributes.putFloat(m, "speed", 15f);
        FloatAttributes.putFloat(m, "current-heading", 0f);
        FloatAttributes.putFloat(m, "max-instruction-distance", 500f);
        ResponseValues.putString(new DataNode2("current-roadinfo", m), "primary", command);
        // 17 bytes: four big-endian ints for the scaled start point and the scaled offset to the
        // end point, then one trailing byte.
        ByteBuffer line = ByteBuffer.allocate(17);
        // Coordinates are multiplied by the same factor and rounded to ints; the second point is
        // written as its difference from the first.
        line.putInt((int) Math.round(lat0 * 186413.51)).putInt((int) Math.round(lon0 * 186413.51));
        line.putInt((int) Math.round((lat1 - lat0) * 186413.51)).putInt((int) Math.round((lon1 - lon0) * 186413.51));
        line.put((byte) 0x40);
        m.putBytes("polyline", line.array());
    }

    /** North for STEP, then a right turn east for STEP to the destination. */
    static DataNode2 reply() {
        DataNode2 reply = new DataNode2("nav-reply");
        maneuver(reply, "TR.R", LAT, LON, LAT + STEP, LON, 1112f);
        maneuver(reply, "DT.R", LAT + STEP, LON, LAT + STEP, LON + STEP, 927f);
        return reply;
    }

    @Test
    public void routeReplyGivesTheTripWithItsManeuversAndDistance() {
        NBContext context = POISearchHandlerTest.context();
        Heard heard = new Heard();
        RouteRequestHandler handler = (RouteRequestHandler) RouteHandler.getHandler(heard, context,
                Preferences.getInstance(), new GuidanceInformationImpl(filesets()));
        RouteParameters params = params();
        handler.startRequest(params);
        // startRequest is called first with the same parameters the task carries, and the reply
        // then goes straight to the task.
        new RouteRequestTask(params, handler, Preferences.getInstance()).onReply(null, reply());

        // Index 1 follows the start event; the expected order is start, the single trip, then
        // complete.
        ITrip trip = (ITrip) heard.events.elementAt(1);
        RouteInformation info = trip.getRouteInfo();
        assertEquals(2, info.getManeuverCount());
        assertEquals("TR.R", info.getManeuver(0).getCommand());
        assertEquals("DT.R", info.getManeuver(1).getCommand());
        // The second maneuver starts where the first ends, 1112 m in, and the total is 1112 + 927
        // = 2039.
        assertEquals(1112.0, info.getManeuver(1).getDistanceFromStartOfTrip(), 0.5);
        assertEquals(2039.0, info.getTotalDistance(), 0.5);
        assertEquals("complete", heard.events.elementAt(2));
    }

    /** A camera 100 m up, 173 m behind the avatar (60° pitch), with a 90° square view and the avatar mid-screen. */
    @Test
    public void theViewCameraSeesTheSkyAboveTheHorizonItsTopRayPasses() {
        // Installs the platform math, which the projection needs for its angles.
        MathUtil.setMathUtilities(new AndroidMathUtilities());
        CameraProjectionHelperPropertyImpl property = new CameraProjectionHelperPropertyImpl();
        property.setScale(1);
        property.setMapFieldWidthPx(800);
        property.setMapFieldHeightPx(800);
        property.setAvatarToMapBottomPx(400);
        // With tan 15° ≈ 0.268, the expected height is 100 + 1173 × 0.268 ≈ 414, within 1 of
        // 413.6.
        ViewCameraParameters view = new CameraProjectionHelperImpl().calculateViewCamera(
                new CameraProjectionParameters(100, 173, 1000, 90, 400, 800, 800), property);
        // the top ray, 45° above the pitch, rises 15° over the horizontal: 1173 m out it is 100 + 1173 tan 15° up
        assertEquals(413.6, view.getSkyHeight(), 1);
    }

    @Test
    public void ferryCountInTheReplyMarksAFerryOnTheRoute() {
        Heard heard = new Heard();
        RouteRequestHandler handler = (RouteRequestHandler) RouteHandler.getHandler(heard, POISearchHandlerTest.context(),
                Preferences.getInstance(), new GuidanceInformationImpl(filesets()));
        RouteParameters params = params();
        handler.startRequest(params);
        DataNode2 reply = reply();
        // A ferry-on-route node with a one-byte count of 1 is added directly under the reply root.
        new DataNode2("ferry-on-route", reply).putBytes("num-ferries", new byte[] {1});
        new RouteRequestTask(params, handler, Preferences.getInstance()).onReply(null, reply);

        NavRouteInfo info = (NavRouteInfo) ((ITrip) heard.events.elementAt(1)).getRouteInfo();
        assertTrue(info.hasTypeOnRoute((byte) 4));
        // The single route in the reply comes back with index 0.
        assertEquals(0, info.getRouteIndex());
    }

    @Test
    public void fixesAlongTheRouteAdvanceTheManeuversAndAnnounce() throws NBException {
        Heard heard = new Heard();
        NBContext context = POISearchHandlerTest.context();
        // the platform's math, as the app's PAL hands it in (the idle test PAL answers 0)
        MathUtil.setMathUtilities(new AndroidMathUtilities());
        // One Heard object serves as the route, nav and announcement listener, so every event
        // lands in one ordered vector.
        NavController nav = NavController.getInstance(context, Preferences.getInstance(), filesets(), heard, heard, heard);
        RouteParameters params = params();
        nav.doNav(params);
        // The reply goes to the controller's own route handler, reached through the default
        // implementation.
        new RouteRequestTask(params, (RouteRequestHandler) ((DefaultNavController) nav).getRouteHandler(),
                Preferences.getInstance()).onReply(null, reply());
        ITrip trip = null;
        // The last trip among the events is kept if more than one arrives.
        for (int i = 0; i < heard.events.size(); i++)
            if (heard.events.elementAt(i) instanceof ITrip) trip = (ITrip) heard.events.elementAt(i);
        // The trip is made active before any fix is fed in.
        nav.setActiveRoute(trip);

        // fixes 0-7 run north along maneuver 0, fixes 8-10 east along maneuver 1 to the destination
        double[][] seen = new double[11][];
        for (int i = 0; i <= 10; i++) {
            GPSPositionData fix = new GPSPositionData();
            // Fix i below 8 sits i/8 of a STEP north; from 8 on, latitude stays at LAT + STEP and
            // longitude grows by a quarter STEP per fix, so fix 9 is half a STEP east.
            fix.setLatitude(i < 8 ? LAT + STEP * i / 8 : LAT + STEP);
            fix.setLongitude(i < 8 ? LON : LON + STEP * (i - 7) / 4);
            fix.setHeading(i < 8 ? 0 : 90);
            fix.setSpeed(15);
            fix.setTime(1000000000L + i * 10);
            nav.updateNav(fix, trip);
            NavigationState state = trip.getNavigationState();
            seen[i] = new double[] {state.getCurrManeuverNumber(), state.getTurnRemainDistance(), state.getTripRemainDistance()};
        }
        assertEquals(0, seen[4][0], 0);
        // Fix 4 is halfway north: 1112/2 = 556 m to the turn and 556 + 927 = 1483 m to the end,
        // each within 5 m.
        assertEquals(1112 / 2, seen[4][1], 5);
        assertEquals(1112 / 2 + 927, seen[4][2], 5);
        assertEquals(1, seen[9][0], 0);
        // Fix 9 is halfway along the second maneuver: 927/2 is 463 in integer division, within 5 m
        // of the reported distance.
        assertEquals(927 / 2, seen[9][1], 5);
        assertTrue(heard.events.toString(), heard.events.contains("state 7"));
        // on joining the route the first instruction is spoken from the voice rules
        assertTrue(heard.events.toString(), heard.events.subList(heard.events.indexOf(trip), heard.events.size()).toString().contains("[turn]"));
    }

    @Test
    public void congestionAheadWithNoIncidentIsTakenForTheTrafficAnnouncement() throws NBException {
        Heard heard = new Heard();
        NBContext context = POISearchHandlerTest.context();
        MathUtil.setMathUtilities(new AndroidMathUtilities());
        NavController nav = NavController.getInstance(context, Preferences.getInstance(), filesets(), heard, heard, heard);
        RouteParameters params = params();
        nav.doNav(params);
        // a jam 400 m into the second maneuver, 1512 m from the start, and no incident
        DataNode2 reply = reply();
        // The traffic region is attached under the second maneuver, child 1 of the reply.
        DataNode2 region = new DataNode2("traffic-region", (DataNode2) reply.getChild(1));
        DoubleBundleCodec.putDoubleValue(region, "start", 400);
        DoubleBundleCodec.putDoubleValue(region, "length", 300);
        new RouteRequestTask(params, (RouteRequestHandler) ((DefaultNavController) nav).getRouteHandler(),
                Preferences.getInstance()).onReply(null, reply);
        ITrip trip = null;
        for (int i = 0; i < heard.events.size(); i++)
            if (heard.events.elementAt(i) instanceof ITrip) trip = (ITrip) heard.events.elementAt(i);
        // Congestion code and real-time status are set after parsing, on the region held by the
        // trip's own maneuver.
        TrafficRegionData jam = (TrafficRegionData) ((Maneuver) trip.getRouteInfo().getManeuver(1)).getTrafficRegions().elementAt(0);
        jam.setCongestionCode("R");
        jam.setRealTimeStatus(1);
        nav.setActiveRoute(trip);
        // halfway along the first maneuver, 956 m before the jam
        for (int i = 0; i <= 4; i++) {
            GPSPositionData fix = new GPSPositionData();
            fix.setLatitude(LAT + STEP * i / 8);
            fix.setLongitude(LON);
            fix.setHeading(0);
            fix.setSpeed(15);
            fix.setTime(1000000000L + i * 10);
            nav.updateNav(fix, trip);
        }

        nav.announceTraffic();
        // Expected: 1112 + 400 = 1512 m to the jam's start, minus the 556 m travelled, leaves 956
        // m.
        assertEquals(1512 - 1112 / 2, trip.getTrafficState().getNextCongestionDistance(), 5);
    }

    @Test
    public void streetAudioIsAskedForARouteWhoseLastManeuverHasNoCurrentRoad() throws NBException {
        Heard heard = new Heard();
        NBContext context = POISearchHandlerTest.context();
        NavController nav = NavController.getInstance(context, Preferences.getInstance(), filesets(), heard, heard, heard);
        RouteParameters params = params();
        nav.doNav(params);
        DataNode2 reply = reply();
        // the destination maneuver comes without its current road
        ((DataNode2) ((DataNode2) reply.getChild(1)).getChild(0)).unlink();
        new RouteRequestTask(params, (RouteRequestHandler) ((DefaultNavController) nav).getRouteHandler(),
                Preferences.getInstance()).onReply(null, reply);
        // the route's street names are gathered without a failure (66) of the route reply
        assertFalse(heard.events.toString(), heard.events.contains("error 66"));
    }
}
