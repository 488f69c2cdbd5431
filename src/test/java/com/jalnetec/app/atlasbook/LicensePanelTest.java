/*
 * Feeds two failing answers into the licence panel's callback, a refused key and an unreachable
 * server. For each it checks that the matching message appears in a shown dialog, that no licence
 * key is saved and that the panel stays open. AppSettings is cleared after each test so a saved
 * key cannot carry over to the next one.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alvedor.DROIDRAZR.DROIDRAZRTest;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence panel's handling of the licence service's answers. The panel's own onCreate sits behind
 * the licence gate (StartupScreenTest shows it refusing), so the panel is only attached, as Android
 * makes it, and its answer callback is the one the panel hands to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensePanelTest {

	@After
	public void fresh() {
		AppSettings.clearInstance();
	}

	/**
	 * Runs pending main-looper work first, so dialogs the callback posted are actually shown. It
	 * then joins the text of every dialog still showing, and callers check it with contains, so
	 * any other text is ignored.
	 */
	private static String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder shown = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) shown.append(DROIDRAZRTest.texts(d.getWindow().getDecorView()));
		return shown.toString();
	}

	/**
	 * FORCE_INPUT_LICENSE_EXTRA is set on the intent, and get() constructs the panel without
	 * running onCreate.
	 */
	private static LicensePanelActivity panel() {
		return Robolectric.buildActivity(LicensePanelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LicensePanelActivity.class)
						.putExtra(LicensePanelActivity.FORCE_INPUT_LICENSE_EXTRA, true)).get();
	}

	@Test
	public void aRefusedKeyOrAnUnreachableServiceIsShownAndNothingIsStored() {
		LicensePanelActivity panel = panel();
		// The answer goes in the second slot of the array, and an AUTHSTATUS_FAILED status must
		// bring up the invalid-key text.
		panel.licenseCallback.handleStatus(0xea61, 6,
				new Object[] {null, new AuthInformation(AuthInformation.AUTHSTATUS_FAILED)});
		assertTrue(shownMessage().contains(panel.getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID)));
		assertEquals("", AppSettings.getInstance(panel).getLicenseKey());
		assertFalse(panel.isFinishing());

		panel = panel(); // a new panel: Robolectric prepares a managed dialog only when it is first made
		NBException unreachable = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
		// An ErrorResult wrapping a connection-not-found exception must show the text that
		// ErrorMessages gives for that same exception.
		panel.licenseCallback.handleStatus(0xea61, 3, new Object[] {null, new ErrorResult(unreachable)});
		assertTrue(shownMessage().contains(ErrorMessages.getErrorMessage(unreachable)));
		assertEquals("", AppSettings.getInstance(panel).getLicenseKey());
		assertFalse(panel.isFinishing());
	}
}
