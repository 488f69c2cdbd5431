/*
 * Starts StartupScreen the way the app launches it and follows each branch of its start. A missing
 * phone number stops on a notice. The data-usage agreement either stores consent and lets the
 * first server request go out, or finishes the screen. The end of the start-up tasks opens the
 * main view. Because those tasks run on a background thread, the helpers idle the main looper and
 * sleep briefly until a dialog with the wanted text shows. Before and after each test the engine
 * and settings singletons are dropped, so every run begins like a new process.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alvedor.DROIDRAZR.DROIDRAZRTest;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.ab.fileset.FilesetStatusHandler;
import com.jalnetec.app.atlasbook.config.FilesetDownloader;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.nb.NBException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start flow from the splash: phone-number check, data agreement, first server request, main view. */
@RunWith(RobolectricTestRunner.class)
public class StartupScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Running both before and after each test means a test neither inherits singletons nor leaves
	 * them behind.
	 */
	@Before
	@After
	public void freshProcess() {
		// A new process: the engine and settings singletons of an earlier test are gone.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		AppStateHolder.commonUiCache.clear();
		// The older install-time BLUETOOTH and the newer runtime BLUETOOTH_CONNECT are both
		// granted, so code that checks either name passes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH",
				"android.permission.BLUETOOTH_CONNECT");
	}

	/** Runs the main looper (the start-up tasks run on a background thread) until a new dialog shows. */
	public static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
		// 400 rounds of 25 ms give the background tasks about ten seconds; null means no new
		// dialog showed in that time.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The previous dialog is excluded by identity, so the caller can wait past one it has
			// already handled.
			if (d != null && d != previous && d.isShowing()) return d;
			Thread.sleep(25);
		}
		return null;
	}

	/** As nextDialog, for the showing dialog with this text: a late one of an earlier test's start is passed over. */
	static AlertDialog dialogWith(String text) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Every dialog shown so far is searched, not only the latest, because the latest may
			// be a late dialog from an earlier test.
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog && d.isShowing() && texts((AlertDialog) d).contains(text)) return (AlertDialog) d;
			Thread.sleep(25);
		}
		return null;
	}

	public static String texts(AlertDialog d) {
		return DROIDRAZRTest.texts(d.getWindow().getDecorView());
	}

	/** As DROIDRAZR starts it; the first window focus starts the tasks. */
	private StartupScreen start(String phoneNumber) {
		// The line-1 number is what the start checks; null makes it stop on the valid-number
		// notice.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phoneNumber);
		StartupScreen s = Robolectric.buildActivity(StartupScreen.class, new Intent(app, StartupScreen.class))
				.setup().windowFocusChanged(true).get();
		return s;
	}

	@Test
	public void withoutPhoneNumberTheStartStopsOnTheValidNumberNotice() throws Exception {
		StartupScreen s = start(null);
		AlertDialog d = dialogWith(app.getString(R.string.IDS_VALID_PHONE_NUMBER_REQUIRED));
		assertNotNull(d);
		assertTrue(texts(d).contains(app.getString(R.string.IDS_EXIT)));
		// Nothing was started, because the start stopped at the notice.
		assertEquals(null, shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void acceptingTheAgreementStoresConsentAndTheServerErrorIsShown() throws Exception {
		start("5551234567");
		AlertDialog d = dialogWith(app.getString(R.string.IDS_THANK_YOU_FOR_CHOOSING));
		// press is true only when a button with that text was found and clicked.
		assertTrue(DROIDRAZRTest.press(d.getWindow().getDecorView(), app.getString(R.string.IDS_ACCEPT)));
		assertFalse(d.isShowing());
		// The consent is kept in AppSettings, so it outlasts the dialog.
		assertTrue(AppSettings.getInstance(app).isDataUsageConfirmed());

		// The language check is the first request handed to the engine; the server can't be reached.
		FilesetStatusHandler request = null;
		// Polls until the engine helper's "cache" downloader exists and holds a status handler;
		// both reflective reads can be null while the background task is still running.
		for (int i = 0; i < 400 && request == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object downloader = ReflectionHelpers.getField(UiEngine.getInstance().getGlHelper(), "cache");
			request = downloader == null ? null : ReflectionHelpers.getField(downloader, "statusHandler");
			Thread.sleep(25);
		}
		assertNotNull(request);
		// The error is passed straight to the downloader along with the waiting handler, as the
		// network layer does when no connection can be made.
		NBException unreachable = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
		((FilesetDownloader) ReflectionHelpers.getField(UiEngine.getInstance().getGlHelper(), "cache"))
				.onRequestError(unreachable, request);
		// The expected text comes from ErrorMessages, so the check follows whatever message that
		// class gives this error code.
		assertNotNull(dialogWith(ErrorMessages.getErrorMessage(unreachable)));
	}

	@Test
	public void decliningTheAgreementLeavesConsentUnsetAndEndsTheStart() throws Exception {
		StartupScreen screen = start("5551234567");
		AlertDialog d = dialogWith(app.getString(R.string.IDS_THANK_YOU_FOR_CHOOSING));
		assertTrue(DROIDRAZRTest.press(d.getWindow().getDecorView(), app.getString(R.string.IDS_DECLINE)));
		assertFalse(d.isShowing());
		// Declining leaves the flag false and finishes the screen.
		assertFalse(AppSettings.getInstance(app).isDataUsageConfirmed());
		assertTrue(screen.isFinishing());
	}

	/** Runs r; true when it ends the process (the exit is stopped so that the test goes on). */
	public static boolean endsProcess(Runnable r) {
		// A one-element array lets the anonymous manager set the result.
		final boolean[] exited = {false};
		// The manager records any System.exit and throws, so the exit never happens; the empty
		// checkPermission lets the manager be installed and removed again.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission p) {}
			@Override public void checkExit(int status) { exited[0] = true; throw new SecurityException("exit " + status); }
		});
		try {
			// Any RuntimeException from r ends the run, not only the one the stopped exit throws;
			// the flag tells the two apart.
			r.run();
		} catch (RuntimeException stopped) {
			// the exit, stopped
		} finally {
			// The manager is removed in finally, so later code runs without it even when r fails.
			System.setSecurityManager(null);
		}
		return exited[0];
	}

	@Test
	public void theEndOfTheStartOpensTheMainViewWhoseLicenceGateRefuses() throws Exception {
		StartupScreen s = start("5551234567");
		// Its tasks run up to the agreement first, so none of them posts into a later test.
		assertNotNull(dialogWith(app.getString(R.string.IDS_THANK_YOU_FOR_CHOOSING)));
		s.onComplete(); // what the task host calls once the last start-up task is done
		final Intent main = shadowOf(s).getNextStartedActivity();
		// The start hands control to MainViewActivity.
		assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
		// The start passes -1 under ecm_notification_fail.
		assertEquals(-1, main.getIntExtra("ecm_notification_fail", 0));
		assertTrue(s.isFinishing());
		// No feature list and no server message: the licence service never said yes, so the process ends.
		assertTrue(endsProcess(() -> Robolectric.buildActivity(MainViewActivity.class, main).create()));
	}
}
