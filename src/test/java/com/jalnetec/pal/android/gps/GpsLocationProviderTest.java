/*
 * Tests GpsLocationProvider with Robolectric's LocationManager shadow. The provider is built with
 * GPS switched off, and the test waits until its worker thread has a handler. It then switches GPS
 * on, asks for a fix and feeds a simulated location until the listener sees it. The lists are
 * CopyOnWriteArrayList because callbacks come from the worker thread while the test thread reads
 * them. A second test checks that destroy lets the worker thread end.
 */
package com.jalnetec.pal.android.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jalnetec.pal.android.core.settings.SettingsHolder;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.location.NBLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsLocationProviderTest {

    @Test
    public void systemGpsFixReachesTheListenerAsNBLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on only after the provider is built: Robolectric's LocationManager refuses
        // the GpsStatus listener of GpsStatusMonitor above API 30 whatever the app targets.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        final List<NBLocation> fixes = new CopyOnWriteArrayList<NBLocation>();
        final List<Integer> errors = new CopyOnWriteArrayList<Integer>();
        GpsLocationProvider provider = new GpsLocationProvider(context, new SettingsHolder());
        provider.init(new IGPSLocationListener() {
            public void locationUpdated(NBLocation location) {
                fixes.add(location);
            }

            public void providerStateChanged(int state) {
            }

            public void onLocationError(int errorCode) {
                errors.add(errorCode);
            }

            public void onLocationCriticalError(int errorCode) {
                errors.add(errorCode);
            }
        });
        // Polls up to 500 times every 10 ms, about 5 s, for the worker's handler, so the worker is
        // running before GPS is enabled and a fix is requested.
        for (int i = 0; i < 500 && provider.worker.handler == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(provider.requestLocationFix());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.36);
        fix.setLongitude(-71.06);
        fix.setAccuracy(8);
        fix.setTime(1000000000000L);
        // Simulates the fix again every 10 ms until the listener has one, for up to about 5 s,
        // because the fix reaches the listener from the worker thread at a moment the test cannot
        // know.
        for (int i = 0; i < 500 && fixes.isEmpty(); i++) {
            shadowOf(lm).simulateLocation(fix);
            Thread.sleep(10);
        }

        NBLocation got = fixes.get(0);
        assertEquals(42.36, got.getLatitude(), 1e-9);
        assertEquals(-71.06, got.getLongitude(), 1e-9);
        assertEquals(8, got.getAccuracy());
        // The fix time of 1000000000000 ms is 1000000000 s, and the expected GPS time is that
        // value minus 315964800, which is 684035200.
        assertEquals(1000000000L - 315964800L, got.getGpsTime());
        assertEquals(1, got.getLocationType());
        // The expected validity is the bitwise OR of these flags: 3 | 128 | 32 | 64 = 227.
        assertEquals(3 | 128 | 0x20 | 0x40, got.getValid());
        // The provider's last fix is expected to equal the first one the listener received.
        assertEquals(got, provider.getLastLocationFix());
        assertTrue(errors.isEmpty());
    }

    /** destroy ends the provider's worker thread, so each restart does not leave one more behind. */
    @Test
    public void destroyEndsTheWorkerThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GpsLocationProvider provider = new GpsLocationProvider(context, new SettingsHolder());
        // The thread is read before destroy so that it can still be joined afterwards.
        Thread worker = provider.worker;
        for (int i = 0; i < 500 && provider.worker.handler == null; i++) {
            Thread.sleep(10);
        }
        provider.destroy();
        // Waits up to 5 s for the thread to end, and a thread still alive after that fails the
        // test.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
