/*
 * Tests AndroidConnectivityManager against the shadowed ConnectivityManager. Each test clears the
 * manager's static singleton, fills the shadow with NetworkInfo objects, then sends
 * CONNECTIVITY_ACTION broadcasts and idles the main looper so the receivers run. After that it
 * checks the reported network type, the status of each network and the listener calls. The last
 * test points an AndroidConnection at a one-shot local HTTP server that sends fewer body bytes
 * than its Content-Length announces. Every test ends by calling destroy on the manager.
 */
package com.jalnetec.pal.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.network.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidConnectivityManagerTest {

    /**
     * Builds a NetworkInfo of the given type whose detailed state and state are both CONNECTED or
     * both DISCONNECTED, with subtype 0 and marked as available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void wifiComingUpIsReportedAsConnectionStartAndChange() {
        Context context = RuntimeEnvironment.getApplication();
        // a new process: no manager of an earlier test
        org.robolectric.util.ReflectionHelpers.setStaticField(AndroidConnectivityManager.class, "instance", null);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and both mobile and wifi down, the manager's first reading is
        // "nonetwork".
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));

        // the app's receiver (manifest) starts the engine on the first change; its network monitor takes
        // the listener slot, which the test takes over after
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers the broadcast reached, since broadcasts are only delivered when the
        // main looper is idled.
        ShadowLooper.idleMainLooper();
        NetworkConnectivityManager manager = AndroidConnectivityManager.getInstance(context);
        final int[] calls = new int[2];
        // calls[0] counts onConnectivityChanged and calls[1] counts onNetworkConnectionStarted.
        manager.setConnectivityListener(new ConnectivityListener() {
            public void onConnectivityChanged() {
                calls[0]++;
            }

            public void onNetworkConnectionStarted() {
                calls[1]++;
            }
        });
        assertEquals("nonetwork", manager.getNetworkType());
        assertFalse(manager.getNetworkStatus(NetworkConnectivityManager.TYPE_WIFI).isConnected());

        // Wifi comes up and becomes the active network, and one broadcast is expected to give one
        // change and one start.
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        NetworkStatus status = manager.getNetworkStatus(NetworkConnectivityManager.TYPE_WIFI);
        assertTrue(status.isConnected() && status.isActive());
        assertFalse(manager.getNetworkStatus(NetworkConnectivityManager.TYPE_MOBILE).isActive());
        assertEquals("wifi", manager.getNetworkType());
        // A type byte the manager does not know yields null, not a status.
        assertNull(manager.getNetworkStatus((byte) 7));

        // a second change while connected is no new start
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls[0]);
        assertEquals(1, calls[1]);
        // Ends this manager; the next test also resets the static instance itself.
        manager.destroy();
    }
    /** A device without a mobile radio: mobile reads as down, wifi is followed, roaming is not assumed. */
    @Test
    public void deviceWithoutMobileRadioReportsMobileAsDown() {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.util.ReflectionHelpers.setStaticField(AndroidConnectivityManager.class, "instance", null);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no NetworkInfo at all for mobile, getNetworkStatus still returns a status object,
        // and it reads as not connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        NetworkConnectivityManager manager = AndroidConnectivityManager.getInstance(context);
        assertFalse(manager.getNetworkStatus(NetworkConnectivityManager.TYPE_MOBILE).isConnected());

        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(manager.getNetworkStatus(NetworkConnectivityManager.TYPE_WIFI).isConnected());
        assertTrue(UiUtilities.isNotRoaming()); // the broadcast started the engine
        manager.destroy();
    }

    /** A body cut short of its announced length reads as an error, not as a whole short body. */
    @Test
    public void responseCutShortOfItsLengthIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.util.ReflectionHelpers.setStaticField(AndroidConnectivityManager.class, "instance", null);
        // Port 0 picks a free port, and the backlog of 1 on the loopback address serves this
        // single local connection.
        final java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (java.net.Socket socket = server.accept()) {
                java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream()));
                // Reads the request header lines up to the blank line that ends them before
                // answering.
                while (!request.readLine().isEmpty()) {
                }
                // Announces 10 body bytes but sends only the 5 of hello. Leaving the try block
                // closes the socket, so the client sees the end of the stream at byte 5.
                socket.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 10\r\n\r\nhello".getBytes("US-ASCII"));
            } catch (Exception e) {
            }
        }).start();
        final String url = "http://127.0.0.1:" + server.getLocalPort() + "/tile";
        // A proxy stands in for IConnectionConfig: getHostName returns the server URL and every
        // other method returns null.
        IConnectionConfig config = (IConnectionConfig) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IConnectionConfig.class}, (p, m, a) -> m.getName().equals("getHostName") ? url : null);
        java.io.InputStream in = new AndroidConnection(config, context).openInputStream();
        try {
            // Reading to the end must raise an IOException once the stream ends 5 bytes short;
            // reaching -1 without one fails the test.
            while (in.read() != -1) {
            }
            fail("5 of 10 bytes read as a whole body");
        } catch (java.io.IOException expected) {
        }
        server.close();
        // getInstance returns the manager singleton, or makes one, so that destroy can end it.
        AndroidConnectivityManager.getInstance(context).destroy();
    }
}
