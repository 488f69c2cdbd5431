/*
 * Constructs the notification screen without running its lifecycle, then drives the download
 * callback built around it through error, cancel and start. After each answer it checks the
 * fileset-finished flag and the activity that answer starts. UiEngine's static instance,
 * AppSettings, the screen history and themeDialogHelper are process-wide, so all of them are reset
 * after each test.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alvedor.DROIDRAZR.DROIDRAZR;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ErrorDialogActivity;

import com.jalnetec.nb.NBException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The custom POI category notice that an SMS brings up. Its onCreate sits behind the licence gate
 * (StartupScreenTest shows it refusing), so the screen is attached as Android makes it from the
 * intent SmsMessageListener builds, and the callback it hands to the category download is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPoiNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void fresh() {
		// UiEngine keeps a static instance, and setting it to null lets the next test initialize
		// it afresh.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		AppStateHolder.commonUiCache.clear();
		AppStateHolder.themeDialogHelper = null;
	}

	@Test
	public void theCategoryDownloadsErrorCancelAndStartAreHandled() {
		// Clearing the instance before initialize as well as after the test keeps this test
		// independent of run order.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null); // a new process
		UiEngine.initialize(app);
		// get() only constructs the screen, and the extras describe an insert notice for a
		// category named Coffee.
		NotificationCustomPOIScreen screen = Robolectric.buildActivity(NotificationCustomPOIScreen.class,
				new Intent(app, NotificationCustomPOIScreen.class).putExtra("custompoi_insert", true)
						.putExtra("custompoi_name", "Coffee").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get();
		// Accept (CustomPoiSaveListener) stores the name and starts the category's download, which stops on
		// the missing request template (FilesetDownloader.startDownload). The download's answers, as the
		// fileset helper gives them to the callback the screen hands it:
		CustomPoiDownloadCallback answer = new CustomPoiDownloadCallback(screen);
		// An error marks the fileset finished and opens ErrorDialogActivity, with the
		// could-not-process text passed as content_resid.
		answer.onError(new NBException(NBException.NE_CONNECTION_NOT_FOUND));
		assertTrue(AppSettings.getInstance(app).isFilesetFinished());
		// Each getNextStartedActivity call takes the oldest start not yet read, so the three
		// answers are checked in the order they happened.
		Intent error = shadowOf(app).getNextStartedActivity();
		assertEquals(ErrorDialogActivity.class.getName(), error.getComponent().getClassName());
		assertEquals(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST, error.getIntExtra("content_resid", 0));

		// Cancel opens the same dialog screen, this time with the request-canceled text.
		answer.onCancel();
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(ErrorDialogActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(R.string.IDS_REQUEST_CANCELED, notice.getIntExtra("content_resid", 0));

		// The flag is reset here so that the assertion after onStart shows that onStart sets it
		// again.
		AppSettings.getInstance(app).setFilesetFinished(false);
		answer.onStart(); // the main view is not running: the launcher is started to show the new category
		assertTrue(AppSettings.getInstance(app).isFilesetFinished());
		Intent launcher = shadowOf(app).getNextStartedActivity();
		assertEquals(DROIDRAZR.class.getName(), launcher.getComponent().getClassName());
		assertTrue(launcher.getBooleanExtra("cpoi_start_startupscreen", false));
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertFalse((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
	}
}
