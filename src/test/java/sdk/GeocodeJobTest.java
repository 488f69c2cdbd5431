/*
 * Tests the geocode and reverse geocode request handlers by feeding hand-built DataNode2 replies
 * straight to the onReply method of GeocodeRequest and ReverseGeocodeRequest. Each test starts the
 * handler first so that it is in progress. It then checks the information the listener receives,
 * that complete follows it, and that the handler is no longer in progress. The Heard listener
 * records every callback in order, either as the information object or as a short string.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.geocode.GeocodeHandler;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;
import com.jalnetec.nb.geocode.ReverseGeocodeHandler;
import com.jalnetec.nb.geocode.ReverseGeocodeInformation;
import com.jalnetec.nb.geocode.ReverseGeocodeListener;
import com.jalnetec.nb.geocode.ReverseGeocodeParameters;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodeJobTest {

    /**
     * Records the information objects, plus strings for start, complete, cancelled, timeout and
     * error with its code, in the order they arrive; progress calls are ignored.
     */
    static class Heard implements GeocodeListener, ReverseGeocodeListener {
        final Vector events = new Vector();
        public void onGeocode(GeocodeInformation info, GeocodeHandler handler) { events.addElement(info); }
        public void onReverseGeocode(ReverseGeocodeInformation info, ReverseGeocodeHandler handler) { events.addElement(info); }
        public void onRequestCancelled(NBHandler h) { events.addElement("cancelled"); }
        public void onRequestComplete(NBHandler h) { events.addElement("complete"); }
        public void onRequestError(NBException e, NBHandler h) { events.addElement("error " + e.getErrorCode()); }
        public void onRequestProgress(int percent, NBHandler h) {}
        public void onRequestStart(NBHandler h) { events.addElement("start"); }
        public void onRequestTimedOut(NBHandler h) { events.addElement("timeout"); }
        /** The network may report on the queued request meanwhile, so events are looked up, not counted. */
        Object after(Class type) {
            for (int i = 0; i < events.size(); i++)
                if (type.isInstance(events.elementAt(i))) return events.elementAt(i);
            return null;
        }
    }

    /**
     * Builds the element for a location with the given city and coordinates through LocationCodec,
     * in the form a reply carries it.
     */
    static DataNode2 location(String city, double lat, double lon) {
        Location location = new Location();
        location.setCity(city);
        location.updateLatLon(lat, lon);
        return LocationCodec.locationToElement(location);
    }

    @Test
    public void addressReplyGivesMatchesAndFreesTheHandler() {
        // The NBContext comes from POISearchHandlerTest.
        NBContext context = POISearchHandlerTest.context();
        Heard heard = new Heard();
        GeocodeRequestHandler handler = (GeocodeRequestHandler) GeocodeHandler.getHandler(heard, context);
        // Starting the request marks the handler as in progress, and the reply below is expected
        // to free it.
        handler.startRequest(new GeocodeParameters(new Location()));

        DataNode2 reply = new DataNode2("geocode-reply");
        // The two-argument constructor places the node under reply, as nothing else adds it. The
        // slice reports results 0 to 2 of 12.
        DataNode2 slice = new DataNode2("sliceres", reply);
        LittleEndianLongs.writeLong(slice, "start", 0);
        LittleEndianLongs.writeLong(slice, "end", 2);
        LittleEndianLongs.writeLong(slice, "total", 12);
        // Two matches, read back in this order, so index 1 is Tustin.
        new DataNode2("locmatch", reply).addChild(location("Irvine", 33.68, -117.82));
        new DataNode2("locmatch", reply).addChild(location("Tustin", 33.74, -117.82));
        // A separate request object carries the reply to the same handler and listener.
        new GeocodeRequest(new GeocodeParameters(new Location()), handler, heard).onReply(null, reply);

        GeocodeInformation info = (GeocodeInformation) heard.after(GeocodeInformation.class);
        assertEquals(2, info.getResultCount());
        assertEquals("Tustin", info.getLocation(1).getCity());
        assertEquals(12, info.getResultSlice().getTotal());
        // complete must come right after the information, not just somewhere in the list.
        assertEquals("complete", heard.events.elementAt(heard.events.indexOf(info) + 1));
        assertFalse(handler.isRequestInProgress());
    }

    @Test
    public void pointReplyGivesTheLocationAndAMissingOneIsAnError() {
        Heard heard = new Heard();
        ReverseGeocodeRequest2 handler = (ReverseGeocodeRequest2) ReverseGeocodeHandler.getHandler(heard,
                POISearchHandlerTest.context());
        ReverseGeocodeParameters point = new ReverseGeocodeParameters(33.68, -117.82);
        handler.startRequest(point);

        DataNode2 reply = new DataNode2("reverse-geocode-reply");
        // This reply holds the location element directly under it, with no wrapper node.
        reply.addChild(location("Irvine", 33.68, -117.82));
        new ReverseGeocodeRequest(point, handler, heard).onReply(null, reply);
        // A second reply with no location in it is expected to be reported as error 2009.
        new ReverseGeocodeRequest(point, handler, heard).onReply(null, new DataNode2("reverse-geocode-reply"));

        Object info = heard.after(ReverseGeocodeInformation.class);
        assertEquals("Irvine", ((ReverseGeocodeInformation) info).getLocation().getCity());
        assertEquals("complete", heard.events.elementAt(heard.events.indexOf(info) + 1));
        assertTrue(heard.events.contains("error 2009"));
        assertFalse(handler.isRequestInProgress());
    }
}
