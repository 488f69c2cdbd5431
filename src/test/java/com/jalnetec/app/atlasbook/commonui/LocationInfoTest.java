/*
 * Checks how the location info screen is fed: LocationInfoLauncher stores a GPS position in the
 * engine's search result cache and puts that entry's key into the intent it starts for a result.
 * It also checks that a LocationInfoActivity torn down without finishing adds nothing to
 * AppStateHolder.commonUiCache. Each test nulls UiEngine's static instance and initializes it
 * against the Robolectric application before launching from a plain host activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.GPSPositionData;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The location info screen as the navigation screen's speed box opens it. The screen's own onCreate sits
 * behind the licence gate (StartupScreenTest shows it refusing); this is what it is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {

	@After
	public void fresh() {
		// Runs after each test, so the engine singleton and settings built here do not carry into
		// the next test.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
	}

	@Test
	public void thePositionIsCachedAndItsKeyHandedToTheScreen() {
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null); // a new process
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		Activity nav = Robolectric.buildActivity(Activity.class).setup().get();
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(33.6);
		fix.setLongitude(-117.7);
		GPSPositionData position = Utilities.toGpsDataOrEmpty(fix);
		LocationInfoLauncher.startLocationInfo(nav, position, 1, false); // as SpeedInfoClickListener does
		ShadowActivity.IntentForResult started = shadowOf(nav).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Intent info = started.intent;
		assertEquals(LocationInfoActivity.class.getName(), info.getComponent().getClassName());
		// The default of true makes this fail if the launcher leaves the type extra out, not only
		// if it sets it to true.
		assertFalse(info.getBooleanExtra("LocationInfoType", true));
		int key = info.getIntExtra("LocationInfoKey", -999);
		// assertSame demands the very position object passed in, read back from index 0 of the
		// entry found by the intent's key; a missing key extra would look up -999.
		assertSame(position, UiEngine.getInstance().getGaHelper().getEntry(key).getResultCache().get(0));
	}

	@Test
	public void screenDestroyedWithoutFinishingLeavesTheHistory() {
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		Activity nav = Robolectric.buildActivity(Activity.class).setup().get();
		LocationInfoLauncher.startLocationInfo(nav, Utilities.toGpsDataOrEmpty(new android.location.Location("gps")), 1, false);
		Intent info = shadowOf(nav).getNextStartedActivityForResult().intent;
		AtlasSessionState.setQueue(new Vector()); // behind the start's gate
		AppStateHolder.commonUiCache.clear();
		try {
			ActivityController<LocationInfoActivity> screen = Robolectric.buildActivity(LocationInfoActivity.class, info).setup();
			screen.pause().stop().destroy(); // as the system does to the old screen on rotation
			// Still false because the controller drove the screen through the lifecycle calls
			// alone, with no finish().
			assertFalse(screen.get().isFinishing());
			// Arrays.asList() equals only an empty List, so this holds just when the destroy put
			// nothing into the cache cleared above.
			assertEquals(Arrays.asList(), AppStateHolder.commonUiCache);
		} finally {
			// Runs even when an assertion fails, emptying the shared cache and setting the session
			// queue back to null for the tests that follow.
			AppStateHolder.commonUiCache.clear();
			AtlasSessionState.setQueue(null);
		}
	}
}
