/*
 * Two independent screen checks: the startup gate that ends the process when the find screen is
 * opened without startup state, and the phone-number chooser returning the row that was tapped.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.provider.ContactsContract;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

	/** The find screen opened as the main menu's Find button opens it: without the startup's feature list/CSM the gate ends the process. */
	@Test
	public void findScreenStaysBehindTheStartupGate() {
		// The gate's condition must hold: no feature queue and no server message.
		assertNull(AtlasSessionState.getQueue());
		assertNull(AtlasSessionState.getServerMessage());
		// The security manager turns System.exit into a SecurityException that carries the status,
		// so the JVM running the tests survives; every other permission check is allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			Robolectric.buildActivity(FindMainView.class,
					new Intent(RuntimeEnvironment.getApplication(), FindMainView.class).putExtra("from_map", false)).create();
			fail("the find screen opened");
		} catch (SecurityException e) {
			// The gate exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run with no security manager.
			System.setSecurityManager(null);
		}
		// ShadowProcess records the kill of the process's own pid, so the gate kills the process
		// as well as exiting.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The phone-number chooser lists the numbers it is given; the tapped one goes back as PHONE_NUMBER. */
	@Test
	public void phoneNumberPickReturnsTheTappedNumber() {
		// The numbers are passed under the encoded path of the Contacts content URI, which is used
		// as the extra's name.
		Intent in = new Intent().putStringArrayListExtra(ContactsContract.Contacts.CONTENT_URI.getEncodedPath(),
				new ArrayList<>(Arrays.asList("9495551000", "9495552000")));
		// setup() runs the whole start-up lifecycle, so the list's adapter is filled before it is
		// read.
		ActivityController<PhoneNumberList> c = Robolectric.buildActivity(PhoneNumberList.class, in).setup();
		PhoneNumberList list = c.get();
		assertEquals(2, list.getListView().getAdapter().getCount());
		// Position 1 is the second number.
		shadowOf(list.getListView()).performItemClick(1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("9495552000", shadowOf(list).getResultIntent().getStringExtra("PHONE_NUMBER"));
	}
}
