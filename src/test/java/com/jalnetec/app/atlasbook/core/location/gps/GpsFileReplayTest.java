/*
 * Writes two recorded fixes as a track file inside a zip, adds the zip as an asset path and names
 * the file in the app's preferences. It then starts the composite provider, which replays the file
 * to a listener. A latch waits for both location updates. The test then checks each fix's
 * position, GPS time, heading and speed as the reader converts them. The engine singleton and
 * settings are cleared first so the provider is built from the new preference.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GpsFileReplayTest {

    /** One recorded fix as the reader reads it: 32 little-endian bytes. */
    static void fix(ByteBuffer out, int gpsSeconds, double lat, double lon, int bearing, int velocity) {
        // Each fix is 4+4+4+4+2+2+2+1+1+2+4+2 = 32 bytes in this order, so the buffer position
        // advances by exactly one record per call; the fields after velocity are fixed values the
        // asserts never read.
        out.putInt(gpsSeconds).putInt(0);
        // Latitude and longitude are divided by the reader's LAT_LON_SCALE and rounded to whole
        // ints. Scaling them back therefore returns the degrees within the 1e-5 tolerance the
        // asserts use.
        out.putInt((int) Math.round(lat / GpsFileSource.LAT_LON_SCALE)).putInt((int) Math.round(lon / GpsFileSource.LAT_LON_SCALE));
        out.putShort((short) 50).putShort((short) bearing).putShort((short) velocity);
        out.put((byte) 0).put((byte) 4).putShort((short) 0).putInt(0).putShort((short) 0);
    }

    @Test
    public void recordedFixesReachTheListenerInOrder() throws Exception {
        // The byte order must match the reader's. 64 bytes hold exactly two 32-byte fixes, so
        // array() hands the zip the two records with nothing after them.
        ByteBuffer track = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        fix(track, 1000000000, 33.60, -117.70, 256, 60);
        fix(track, 1000000001, 33.61, -117.71, 512, 40);
        // The app reads a recorded track that is not on the card from its assets.
        File apk = File.createTempFile("track", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry sits under assets/, so once the zip is added as an asset path the asset
            // manager serves it under the name track.gps, the name stored in the preference.
            zip.putNextEntry(new ZipEntry("assets/track.gps"));
            zip.write(track.array());
        }
        Application app = RuntimeEnvironment.getApplication();
        // a new process: no engine or settings of an earlier test
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
        app.getAssets().addAssetPath(apk.getAbsolutePath());
        app.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", 0).edit().putString("gps_file_name", "track.gps").commit();

        // A Vector keeps the updates in arrival order, which the asserts rely on to tell the first
        // fix from the second.
        final Vector fixes = new Vector();
        // The latch counts down once per update, so await returns true only after both fixes have
        // arrived; the 10-second bound makes a stalled replay fail instead of hang.
        final CountDownLatch two = new CountDownLatch(2);
        NBLocationListener listener = new NBLocationListener() {
            public void locationUpdated(NBLocation location) { fixes.addElement(location); two.countDown(); }
            public void onLocationCriticalError(int code) {}
            public void onLocationError(int code) {}
            public void providerStateChanged(int state) {}
        };
        NBLocationProvider provider = new CompositeLocationProvider(app).getProvider();
        provider.startReceivingFixes(listener);
        assertTrue(two.await(10, TimeUnit.SECONDS));
        // The listener is removed before the checks so no further updates change the list while it
        // is read.
        provider.stopReceivingFixes(listener);

        NBLocation first = (NBLocation) fixes.elementAt(0), second = (NBLocation) fixes.elementAt(1);
        assertEquals(33.60, first.getLatitude(), 1e-5);
        assertEquals(-117.70, first.getLongitude(), 1e-5);
        assertEquals(1000000000L, first.getGpsTime());
        // The raw bearing 256 is expected back as heading 90 and velocity 60 as 15.0; for the
        // second fix, 512 and 40 come back as 180 and 10.0.
        assertEquals(90, first.getHeading(), 1e-9);
        assertEquals(15.0, first.getHorizontalVelocity(), 1e-9);
        assertEquals(33.61, second.getLatitude(), 1e-5);
        assertEquals(180, second.getHeading(), 1e-9);
        assertEquals(10.0, second.getHorizontalVelocity(), 1e-9);
    }
}
