/*
 * Tests AndroidWifiManager on a shadowed WifiManager. Three scan results are set and a scan is
 * requested. The SCAN_RESULTS_AVAILABLE_ACTION broadcast plus an idle main looper then deliver the
 * results to the listener as IWifiNetwork objects. The ad hoc network marked [IBSS] is expected to
 * be dropped, leaving the other two in the order they were given.
 */
package com.jalnetec.pal.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.jalnetec.pal.wifi.IPair;
import com.jalnetec.pal.wifi.IWifiNetwork;
import com.jalnetec.pal.wifi.IWifiScanListener;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidWifiManagerTest {

    @Test
    public void scanResultsReachTheListenerWithoutAdHocNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -61, 2412),
                ShadowScanResult.newInstance("cafe", "00:11:22:33:44:66", "", -70, 2437),
                ShadowScanResult.newInstance("peer", "00:11:22:33:44:77", "[IBSS]", -50, 2462)));
        AndroidWifiManager manager = new AndroidWifiManager(context);
        final Vector[] found = new Vector[1];
        manager.setWifiChangeListener(new IWifiScanListener() {
            public void onWifiScanComplete(Vector networks) {
                found[0] = networks;
            }
        });
        // Wifi is switched on first, and only then is requestWifiScan expected to return true.
        wifi.setWifiEnabled(true);
        assertTrue(manager.requestWifiScan());

        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(2, found[0].size());
        IWifiNetwork home = (IWifiNetwork) found[0].elementAt(0);
        assertEquals("00:11:22:33:44:55", home.getMACAddress());
        // A level of -61 dBm is reported as 61.
        assertEquals(61, home.getSignalStrength());
        assertEquals(2, home.getCapabilities().size());
        // home has two capability pairs, and the first is the authentication type, read from
        // [WPA2-PSK-CCMP][ESS] as WPA2_PSK.
        IPair auth = (IPair) home.getCapabilities().elementAt(0);
        assertEquals("authentication", auth.getKey());
        assertEquals("WPA2_PSK", auth.getValue());
        // cafe has an empty capabilities string, which reads as OPEN authentication.
        IPair open = (IPair) ((IWifiNetwork) found[0].elementAt(1)).getCapabilities().elementAt(0);
        assertEquals("OPEN", open.getValue());
        // A scan that delivered results leaves a positive timestamp.
        assertTrue(manager.getWifiScanTimestamp() > 0);
    }
}
