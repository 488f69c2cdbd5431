/*
 * Covers two map-screen cases under Robolectric. In the first, the licence gate ends the process
 * when the session state holds neither a feature list nor a server message. In the second, a
 * place-lookup reply reaches a location tracker whose listener is already gone. The first case
 * swaps in a security manager for one activity create and always removes it again in finally. The
 * second drives NavLocationCallback directly against a MapLocationTracker.
 */
package com.jalnetec.app.atlasbook.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.location.Location;
import android.os.Process;

import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TileMapFeatureActivityTest {

	/**
	 * The map feature screen, opened on a place as CreateBubbleHelper opens it, sits behind the licence
	 * gate (BaseActivity.onCreate -> Utilities.exitIfNoFeatures): with neither a feature list nor a
	 * server message from the service it ends the process. System.exit is turned into an exception
	 * here so the JVM lives on.
	 */
	@Test
	public void withoutAFeatureListTheMapScreenEndsTheProgram() {
		AtlasSessionState.setQueue(null); // as at a fresh start: the service has granted nothing
		AtlasSessionState.setServerMessage(null);
		Location place = new Location("temp");
		place.setLatitude(42.36);
		place.setLongitude(-71.06);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TileMapFeatureActivity.class)
				.putExtra("location_intent", place);
		// Clears any kills recorded by earlier tests, so the final wasKilled check sees only this
		// create.
		ShadowProcess.clearKilledProcesses();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, which also lets the finally block remove this
			// manager again; only exit is refused.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the catch below can check that it was 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Robolectric.buildActivity(TileMapFeatureActivity.class, intent).create();
			// Reached only if create returns normally, that is, if the gate never called
			// System.exit.
			fail("the map screen opened without a feature list");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * The map closes (LocationHelper.destroy clears the tracker's listener) while the place lookup of
	 * its last fix is pending: the replies that arrive then are kept or dropped, not thrown on.
	 */
	@Test
	public void aLookupReplyAfterTheMapClosedIsKeptWithoutAListener() {
		MapLocationTracker tracker = new MapLocationTracker(null);
		Location fix = new Location("gps");
		fix.setLatitude(42.36);
		fix.setLongitude(-71.06);
		// The tracker holds a fix whose place lookup is pending, and clearListener then drops the
		// listener just as closing the map does.
		tracker.mapLocation = new MapLocation(fix);
		com.jalnetec.nb.data.Location place = new com.jalnetec.nb.data.Location();
		place.setLatLon(42.36, -71.06);
		tracker.clearListener();
		NavLocationCallback reply = new NavLocationCallback(tracker);
		// A result (status 6) carrying the looked-up place arrives, then a timeout (status 5).
		// Neither may throw without a listener, and the timeout must not undo the place the result
		// stored.
		reply.handleStatus(8001, 6, new Object[] {null, new LocationRequest(place)});
		reply.handleStatus(8001, 5, null); // a timeout
		assertEquals(place, tracker.getMapLocation().getNavLocation());
	}
}
