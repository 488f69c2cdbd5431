/*
 * Checks that analytics events survive a serialize and deserialize round trip with their
 * search-session fields and GPS probe deltas, and that a parameters buffer removes exactly the
 * stored event it is asked to clear. Each case builds an AnalyticsEvent, writes it to bytes with
 * serialize, reads it back with AnalyticsEvent.deserialize, and asserts on the copy.
 */
package com.jalnetec.nb.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.NBInternal;
import sdk.PositionDelta;
import sdk.ProviderCookie2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsEventTest {

    @Test
    public void searchEventKeepsItsSessionAndCookieThroughTheStore() {
        // The engine on the app's connection type ("6", NavClientConfig), which writes the extended search event.
        final IClientConfig base = POISearchHandlerTest.config();
        // Only getProperty for key 11 is rerouted to answer "6"; every other call, other
        // properties included, goes to the base configuration.
        IClientConfig config = (IClientConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IClientConfig.class},
                (p, m, a) -> m.getName().equals("getProperty") && (Integer) a[0] == 11 ? "6" : m.invoke(base, a));
        try {
            // The engine is initialized with the proxied configuration before the event is built,
            // so serialization sees that connection type.
            NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), config, null);
            AnalyticsEvent event = new AnalyticsEvent((byte) 1, 7, 1000L, 42L);
            event.setScheme("local");
            event.setSearchFilter(new SimpleSearchFilter("poi"));
            event.setInputMethod("keyboard");
            event.setProvSessionId("prov-session");
            event.setSearchEventCookie(new ProviderCookie2("provider", new byte[] {1, 2, 3}));

            AnalyticsEvent read = AnalyticsEvent.deserialize(event.serialize());
            assertNotNull(read);
            assertEquals("prov-session", read.getProvSessionId());
            assertEquals("provider", read.getSearchEventCookie().getProviderID());
            assertArrayEquals(new byte[] {1, 2, 3}, read.getSearchEventCookie().getState());
        } finally {
            // Re-initializing with the unproxied configuration in finally keeps the changed
            // connection type out of later tests, even when an assertion fails.
            NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), base, null);
        }
    }

    @Test
    public void probeDeltaStoresALargeUncertaintyAsThirty() {
        // A fix 10 s after the first, with a 200 m axis uncertainty (over a signed byte).
        GPSPositionData fix = new GPSPositionData();
        fix.setLatitude(42.0);
        fix.setLongitude(-71.0);
        fix.setTime(1000L);
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_GPS_PROBE, 1, 1000L, 42L);
        // The probe starts from the first fix; the same object, moved 10 s on and given the larger
        // uncertainty, is then added as a delta.
        event.setGpsProbe(new PositionDelta(fix));
        fix.setTime(1010L);
        fix.setUncertaintyAxis(200);
        event.getGpsProbe().addDelta(fix);

        byte[] delta = (byte[]) AnalyticsEvent.deserialize(event.serialize()).getGpsProbe().getDeltas().elementAt(0);
        // 200 exceeds the signed-byte maximum of 127, and the byte at index 10 of the first
        // read-back delta is expected to hold 30.
        assertEquals(30, delta[10]);
    }

    @Test
    public void clearingOneOfTwoStoredAppErrorsRemovesThatOne() {
        // Two app errors as loadEvents reads them back from the store: a network timeout, then a file error.
        AnalyticsEvent timeout = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_APP_ERROR, 1, 1000L, 42L);
        timeout.setAppErrorEvent(new AppErrorEvent(new NBException(2002)));
        AnalyticsEvent fileError = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_APP_ERROR, 2, 1001L, 42L);
        fileError.setAppErrorEvent(new AppErrorEvent(new NBException(6500)));
        AnalyticsParameters buffer = new AnalyticsParameters();
        // Both events make a round trip, so the buffer holds read-back copies, as it would after
        // loading from the store.
        AnalyticsEvent readTimeout = AnalyticsEvent.deserialize(timeout.serialize());
        AnalyticsEvent readFileError = AnalyticsEvent.deserialize(fileError.serialize());
        buffer.addEvent(readTimeout);
        buffer.addEvent(readFileError);

        buffer.clearEvent(readFileError);

        assertEquals(1, buffer.getAnalyticsEvents().size());
        // assertSame checks identity: the one element left is the very timeout object added, so
        // clearing removed the file error and not simply the first entry.
        assertSame(readTimeout, buffer.getAnalyticsEvents().elementAt(0));
    }
}
