/*
 * Exercises the location provider against hand-made platform stubs built as dynamic proxies. Each
 * proxy intercepts only the methods a case needs and passes every other call to an idle stub. Fix
 * requests go through NBLocationProvider.getOneFix. The stubs answer synchronously by calling back
 * the listener they captured at initialization, and the test listener pushes each fix or error
 * string onto a queue that is polled with a timeout. Two further cases drive LastNetworkLocation
 * directly to decide when a cached network location can be reused. The provider, config and GPS
 * helper singletons are nulled before and after the network case, so that case builds them against
 * its own PAL.
 */
package com.jalnetec.nb.location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.nb.location.NBLocationConfig;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import sdk.NBInternal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBLocationProviderImplTest {

    @Test
    public void fastFixComesFromTheWarmGps() throws Exception {
        POISearchHandlerTest.context();
        final Object idleGps = POISearchHandlerTest.idle(IGPSLocationProvider.class);
        final IGPSLocationListener[] gpsListener = new IGPSLocationListener[1];
        final IGPSLocationProvider gps = (IGPSLocationProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IGPSLocationProvider.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    // The listener handed to init is kept so that getOneFix can answer through it.
                    case "init": gpsListener[0] = (IGPSLocationListener) a[0]; return true;
                    // Both checks answer true, giving the provider an enabled, warm GPS.
                    case "isEnabled": case "isGpsWarm": return true;
                    case "getOneFix":
                        NBLocation fix = new NBLocation();
                        fix.setLatitude(33.68);
                        fix.setLongitude(-117.82);
                        fix.setValid(0xff);
                        // The fix is pushed to the captured listener during the getOneFix call
                        // itself, before that call returns null.
                        gpsListener[0].locationUpdated(fix);
                        return null;
                    default: return m.invoke(idleGps, a);
                    }
                });
        final Object idlePal = POISearchHandlerTest.idle(IPAL.class);
        IPAL pal = (IPAL) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IPAL.class},
                (p, m, a) -> m.getName().equals("getGPSProvider") ? gps : m.invoke(idlePal, a));
        NBInternal.initialize(pal, POISearchHandlerTest.config(), null);

        // Capacity 8 leaves room for error reports arriving alongside the fix.
        final BlockingQueue<Object> heard = new ArrayBlockingQueue<Object>(8);
        NBLocationProvider.getInstance(null).getOneFix(new NBLocationListener() {
            public void locationUpdated(NBLocation location) { heard.add(location); }
            // Errors are queued as strings, so a failed run shows what arrived instead of a fix.
            public void onLocationCriticalError(int error) { heard.add("critical " + error); }
            public void onLocationError(int error) { heard.add("error " + error); }
            public void providerStateChanged(int state) {}
        }, NBLocationProvider.LOCATION_FIX_FAST);

        Object first = heard.poll(5, TimeUnit.SECONDS);
        // Using the polled value as the assertion message prints the error string, or null after a
        // timeout, when no fix came.
        assertTrue(String.valueOf(first), first instanceof NBLocation);
        assertEquals(33.68, ((NBLocation) first).getLatitude(), 1e-6);
    }

    /** The same cell and Wi-Fi seen again reuse the last network location; another Wi-Fi asks anew. */
    @Test
    public void theSameCellAndWifiSeenAgainNeedNoNewLookup() {
        // Holds the cell and Wi-Fi scan of the last network lookup; hasCellIDWifiChanged compares
        // a new scan against them.
        LastNetworkLocation last = new LastNetworkLocation();
        GSMNetwork cell = new GSMNetwork(310, 410, 7, 1234, -70);
        last.setNetworkLocationCellInfo(cell);
        last.setWifiInfo(wifi("00:11:22:33:44:55", "00:11:22:33:44:66"));
        // The same access points in the other order count as no change, so the comparison does not
        // depend on scan order.
        assertFalse(last.hasCellIDWifiChanged(cell, wifi("00:11:22:33:44:66", "00:11:22:33:44:55")));
        // One access point differs while the count stays equal, and that counts as a change.
        assertTrue(last.hasCellIDWifiChanged(cell, wifi("00:11:22:33:44:55", "00:11:22:33:44:77")));
        last.setWifiInfo(wifi("00:11:22:33:44:55"));
        assertFalse(last.hasCellIDWifiChanged(cell, wifi("00:11:22:33:44:55")));
        // With a single recorded access point, a different one still counts as a change.
        assertTrue(last.hasCellIDWifiChanged(cell, wifi("00:11:22:33:44:77")));
    }

    /** A switch from a GSM cell to a CDMA cell, and back, is a change, not a crash. */
    @Test
    public void aCellOfTheOtherNetworkTypeNeedsANewLookup() {
        LastNetworkLocation last = new LastNetworkLocation();
        last.setNetworkLocationCellInfo(new GSMNetwork(310, 410, 7, 1234, -70));
        last.setWifiInfo(wifi("00:11:22:33:44:55"));
        assertTrue(last.hasCellIDWifiChanged(new CDMANetwork(4, 5, 1234, -70), wifi("00:11:22:33:44:55")));
        // The recorded cell is then replaced by the CDMA one, so the reverse direction is checked
        // too.
        last.setNetworkLocationCellInfo(new CDMANetwork(4, 5, 1234, -70));
        assertTrue(last.hasCellIDWifiChanged(new GSMNetwork(310, 410, 7, 1234, -70), wifi("00:11:22:33:44:55")));
    }

    /**
     * Returns a raw Vector of Wi-Fi networks, one per MAC in the order given, each at signal -60.
     */
    static Vector wifi(String... macs) {
        Vector scan = new Vector();
        for (String mac : macs) scan.addElement(new WIFINetwork(mac, -60));
        return scan;
    }

    /** The location engine's singletons, so that each case starts from a fresh provider and GPS. */
    static void resetEngine() {
        // Each static instance is nulled, so the next getInstance builds a new object.
        ReflectionHelpers.setStaticField(NBLocationProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(NBLocationConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(GPSLocationProviderHelper.class, "instance", null);
    }

    @Test
    public void normalAndAccurateFixesComeFromTheNetworkOnADeviceWithoutWifiAndWithGpsOff() throws Exception {
        // Resetting first drops any provider an earlier test built against a different PAL.
        resetEngine();
        try {
            POISearchHandlerTest.context();
            // The network answers each request at once (the platform's own provider, as the config picks it).
            final INetworkLocationListener[] netListener = new INetworkLocationListener[1];
            final Object idleNet = POISearchHandlerTest.idle(INetworkLocationProvider.class);
            final INetworkLocationProvider net = (INetworkLocationProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {INetworkLocationProvider.class}, (p, m, a) -> {
                        switch (m.getName()) {
                        // The captured listener lets requestLocationFix answer at once, inside the
                        // request call.
                        case "Init": netListener[0] = (INetworkLocationListener) a[0]; return null;
                        case "requestLocationFix":
                            NBLocation fix = new NBLocation();
                            fix.setLatitude(40.75);
                            fix.setLongitude(-73.99);
                            netListener[0].locationUpdated(fix);
                            return true;
                        default: return m.invoke(idleNet, a);
                        }
                    });
            // No wifi manager; the GPS (an idle one) is disabled.
            final Object idlePal = POISearchHandlerTest.idle(IPAL.class);
            IPAL pal = (IPAL) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IPAL.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getWifiManager": return null;
                case "getRemoteNetworkLocationProvider": return net;
                default: return m.invoke(idlePal, a);
                }
            });
            NBInternal.initialize(pal, POISearchHandlerTest.config(), null);
            // The flag is set on the config after the engine is initialized and before any fix is
            // requested.
            NBLocationConfig.createLocationConfig().setUseOwnNetworkLocation(false);

            final BlockingQueue<Object> heard = new ArrayBlockingQueue<Object>(8);
            NBLocationListener listener = new NBLocationListener() {
                public void locationUpdated(NBLocation location) { heard.add(location); }
                public void onLocationCriticalError(int error) { heard.add("critical " + error); }
                public void onLocationError(int error) { heard.add("error " + error); }
                public void providerStateChanged(int state) {}
            };
            // Both modes are asked in turn with the same listener and queue, and each must yield
            // the network fix at latitude 40.75 as its first event.
            for (int mode : new int[] {NBLocationProvider.LOCATION_FIX_NORMAL, NBLocationProvider.LOCATION_FIX_ACCURATE}) {
                NBLocationProvider.getInstance(null).getOneFix(listener, mode);
                Object first = heard.poll(5, TimeUnit.SECONDS);
                assertTrue(mode + ": " + first, first instanceof NBLocation);
                assertEquals(40.75, ((NBLocation) first).getLatitude(), 1e-6);
            }
        } finally {
            resetEngine();
            // The engine is left on an idle PAL and the default config, so later tests never reach
            // these stubs.
            NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), POISearchHandlerTest.config(), null);
        }
    }
}
