/*
 * Checks which GPS path the engine's location helper takes for the device model set before the
 * engine starts. Each case clears the engine singleton and the settings first, because the
 * provider is resolved when the engine is initialized. An engine kept from an earlier case would
 * still carry that case's model.
 */
package com.jalnetec.app.atlasbook.core.gps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.GpsLocationManager;
import com.jalnetec.app.atlasbook.core.UiEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The device's assisted GPS, as the app's own provider selection (GpsLocationManager, NavLocationProvider) takes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGpsProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        // Clearing the static instance and the settings both before and after each test makes the
        // next UiEngine.initialize build a new engine, as a new process would.
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
    }

    @Test
    public void carrierModelsTakeTheDeviceGpsAndOthersTheSystemGps() {
        ShadowBuild.setModel("Galaxy Nexus"); // a model the carrier's location check skips
        GpsLocationManager other = UiEngine.initialize(app).getLocationHelper();
        assertTrue(other.isActive()); // the system GPS is on
        assertFalse(other.isLkReady());

        // The reset between the two models makes the second initialize resolve the provider again,
        // this time for the second model only.
        freshProcess();
        ShadowBuild.setModel("ADR6350");
        GpsLocationManager carrier = UiEngine.initialize(app).getLocationHelper();
        // the start's GPS check resolves the provider: no carrier location service on this phone,
        // so the maker's assisted GPS is taken, and it is off
        assertFalse(carrier.isActive());
        assertTrue(carrier.isLkReady());
        assertTrue(carrier.isAgpsEnabled());
    }
}
