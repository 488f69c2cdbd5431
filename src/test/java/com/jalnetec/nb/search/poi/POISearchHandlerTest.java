/*
 * Checks that search handlers turn hand-built reply trees into listener callbacks, and that two
 * places at the device's GPS position compare equal. The static helpers build an engine context
 * from a proxy platform that answers every call with a default value, plus a fixed network config,
 * and MemoryCacheTest reuses them. Each search test starts a request, then hands a reply node
 * straight to the handler's TransactionListener.onReply, so no network is used. The listener's
 * callbacks are gathered into vectors and checked once the reply call returns.
 */
package com.jalnetec.nb.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.FloatAttributes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class POISearchHandlerTest {

    /** A platform whose every call answers nothing; the server is not reached in this test. */
    public static Object idle(Class<?> type) {
        // Every proxy call gets a default. A primitive return type yields element 0 of a new
        // one-element array, which is that type's zero value (0, false). An interface return type
        // yields a fresh idle proxy, so a chain such as a.getB().getC() does not fail on null. Any
        // other type, void included, gets null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            // void.class counts as primitive, but no array of void can be made, so it is kept out
            // of the array branch.
            if (r.isPrimitive() && r != void.class)
                return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0);
            // A new proxy is built on each such call and none is cached.
            return r.isInterface() ? idle(r) : null;
        });
    }

    public static NBContext context() {
        return NBContext.getNBContext((IPAL) idle(IPAL.class), config());
    }

    /**
     * The same NetworkConfig instance is returned on every getNetworkConfig call, and every other
     * config query answers null or false.
     */
    public static IClientConfig config() {
        final NetworkConfig net = new NetworkConfig();
        net.setHostName("localhost");
        net.setAuthenticationToken("token");
        net.setDevice("test");
        net.setLocale("en-US");
        net.setCarrier("test");
        // The servlet table is left empty.
        net.setServlets(new Hashtable());
        return new IClientConfig() {
            public String formatLocation(Object address) { return null; }
            public String formatPhoneNum(Object value) { return null; }
            public String formatRouteSettings(Object routeOptions) { return null; }
            public NetworkConfig getNetworkConfig() { return net; }
            public String getProperty(int key) { return null; }
            public InputStream getTemplateStream() { return null; }
            public boolean isEnabled(int key) { return false; }
        };
    }

    @Test
    public void searchReplyReachesTheListenerAsPOIsAndABrokenOneAsError66() {
        // These are filled from the callbacks: found takes each POI delivered and errors takes
        // each error code.
        final Vector found = new Vector();
        final Vector errors = new Vector();
        POISearchListener listener = new POISearchListener() {
            public void onLocalSearch(POISearchInformation info, POISearchHandler handler) {
                // Copies every result out by index, from 0 to getResultCount() - 1.
                for (int i = 0; i < info.getResultCount(); i++) found.addElement(info.getPOI(i));
            }
            public void onRequestCancelled(NBHandler h) {}
            public void onRequestComplete(NBHandler h) {}
            public void onRequestError(NBException e, NBHandler h) { errors.addElement(e.getErrorCode()); }
            public void onRequestProgress(int percent, NBHandler h) {}
            public void onRequestStart(NBHandler h) {}
            public void onRequestTimedOut(NBHandler h) {}
        };
        POISearchHandler handler = POISearchHandler.getHandler(listener, context());
        handler.startRequest(new POISearchParameters(new GPSPoint(33.6, -117.7), "local"));

        // The reply tree is proxsearch-reply, holding one proxmatch with a distance of 1500,
        // holding the place node PlaceFactory makes for Coffee at 33.61, -117.71. The two-argument
        // DataNode2 constructor hangs the new node under the parent it is given.
        Location location = new Location();
        location.updateLatLon(33.61, -117.71);
        DataNode2 reply = new DataNode2("proxsearch-reply");
        DataNode2 match = new DataNode2("proxmatch", reply);
        FloatAttributes.putFloat(match, "distance", 1500f);
        match.addChild(PlaceFactory.toNode(new Place("Coffee", location)));
        ((TransactionListener) handler).onReply(null, reply);

        assertEquals(1, found.size());
        POI poi = (POI) found.elementAt(0);
        assertEquals("Coffee", poi.getPlace().getName());
        // 33.61 differs from the request's 33.6, so this shows the POI carries the place's own
        // position, not the search centre.
        assertEquals(33.61, poi.getPlace().getLocation().getLatitude(), 1e-4);
        // The distance attribute of 1500 written on the proxmatch comes back as the POI's
        // distance.
        assertEquals(1500.0, poi.getDistance(), 0.5);

        // The same handler takes a second request, and its reply has a proxmatch with no place and
        // no distance.
        handler.startRequest(new POISearchParameters(new GPSPoint(33.6, -117.7), "local"));
        DataNode2 broken = new DataNode2("proxsearch-reply");
        new DataNode2("proxmatch", broken);
        ((TransactionListener) handler).onReply(null, broken);
        // The count is still one: the broken match adds no POI, and the failure reaches
        // onRequestError with code 66 instead.
        assertEquals(1, found.size());
        assertTrue(errors.contains(66));
    }

    @Test
    public void placesAtMyGpsAreEqualAndHashAlike() {
        // Both places share one Location marked as the device's GPS position and differ only in
        // name, yet they must be equal and give the same hash code.
        Location here = new Location();
        here.setMyGPS();
        Place mine = new Place("My location", here);
        Place other = new Place("Current position", here);
        assertEquals(mine, other);
        assertEquals(mine.hashCode(), other.hashCode());
    }

    @Test
    public void suggestionReplyThatCannotBeReadEndsWithAnErrorForItsText() throws Exception {
        final Vector heard = new Vector();
        // The proxy listener notes each callback by its method name, adding the third argument
        // when a call has three. An error naming the typed text is therefore heard as
        // "onRequestError zeph".
        SuggestionSearchListener listener = (SuggestionSearchListener) Proxy.newProxyInstance(
                SuggestionSearchListener.class.getClassLoader(), new Class<?>[] {SuggestionSearchListener.class},
                (p, m, a) -> { heard.addElement(m.getName() + (a.length == 3 ? " " + a[2] : "")); return null; });
        SingleSearchHandler handler = SingleSearchHandler.getHandler(listener, context());
        // A suggest-style request whose search name, "zeph", is the text the error must carry.
        SingleSearchParameters typed = new SingleSearchParameters(new GPSPoint(33.6, -117.7), "tcs-single-search",
                SingleSearchParameters.RESULT_STYLE_TYPE_SUGGEST);
        typed.setSearchName("zeph");
        handler.startRequest(typed);
        // The handler's activeRequest field is read reflectively and passed to onReply as the
        // reply's source.
        Field request = handler.getClass().getDeclaredField("activeRequest");
        request.setAccessible(true);

        DataNode2 reply = new DataNode2("search-reply");
        new DataNode2("suggest-match", reply); // its line1 is missing
        ((TransactionListener) handler).onReply((com.jalnetec.nb.internal.network.NetListener) request.get(handler), reply);
        // heard.toString() serves as the failure message, listing every callback that arrived.
        assertTrue(heard.toString(), heard.contains("onRequestError zeph"));
    }
}
