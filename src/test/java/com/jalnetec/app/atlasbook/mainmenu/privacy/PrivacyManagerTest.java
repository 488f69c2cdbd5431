/*
 * Feeds PrivacyManager's state manager the replies of a privacy request and checks three things:
 * the statuses that reach the listener, the code AppSettings stores and the option the prompt
 * dialog preselects. Statuses are collected in the list passed as the listener. Each check runs
 * after the main looper is idled, so anything posted to it has already run.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.request.ProfileResult;
import com.jalnetec.nb.data.Pair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

	/** The engine's privacy reply ({0, ProfileResult}, as PrivacySettingController.onProfile sends it). */
	private static Object[] reply(String value) {
		ProfileInformation info = new ProfileInformation();
		// A null value leaves the profile without a privacy pair; this is the empty answer the
		// second half of the test sends.
		if (value != null) {
			info.addGetValue(new Pair("privacy", value));
		}
		return new Object[] {Integer.valueOf(0), new ProfileResult(info)};
	}

	@Test
	public void theServersPrivacyValueIsSavedAndPreselectedInThePrompt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> heard = new ArrayList<>();
		PrivacyManager manager = new PrivacyManager(activity, heard::add);

		// The server's word is read without regard to case (PrivacyServerCallback.applyPrivacyValue).
		manager.stateManager.handleStatus(50032, 6, reply("Ask"));
		// Idles the main looper so the work posted by handleStatus has run before the listener
		// list and the stored code are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[6]", heard.toString());
		assertEquals("PRIVACY_VALUE_ASK", AppSettings.getInstance(activity).getPrivacyCodes()[0]);
		// The prompt is made only after the reply is stored, and once shown, its selected option
		// must equal the saved code.
		Dialog prompt = manager.createDialog(63103);
		prompt.show();
		assertTrue(prompt.isShowing());
		assertEquals("PRIVACY_VALUE_ASK", manager.getPrivacySettingOption());

		// An empty answer is error 2000; a timeout is 2002; both report status 3.
		manager.stateManager.handleStatus(50032, 6, reply(null));
		manager.stateManager.handleStatus(50032, 5, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Both failures add a 3. The exception kept is the latest one, the timeout's 2002, not the
		// empty answer's 2000.
		assertEquals("[6, 3, 3]", heard.toString());
		assertEquals(2002, manager.getServerException().getErrorCode());
	}
}
