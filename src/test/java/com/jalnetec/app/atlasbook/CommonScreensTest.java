/*
 * Runs three screen scenarios under Robolectric. The first resolves the car dock intent through
 * the package manager and launches the screen it resolves to. The second drives the storage option
 * dialog's list. The third finishes the screens of one class held in AppStateHolder.commonUiCache.
 * The tests share the application's queue of started activities and the static screen history, so
 * the history is cleared before use and, in the last test, again in a finally block.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.ListView;

import com.alvedor.DROIDRAZR.DROIDRAZR;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.commonui.ActivityStack;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ErrorDialogActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screens started from outside the main view: car dock (by the system) and storage option; the screen history. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

	/**
	 * The Robolectric application context, used here for system services, package lookups and
	 * strings.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void carDockLeavesCarModeAndStartsTheLauncher() {
		UiModeManager modes = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
		// Car mode is switched on first so the test can check that the dock screen sets the mode
		// type back to normal.
		modes.enableCarMode(0); // docked
		// The system starts the car dock screen from outside the app.
		Intent dock = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_CAR_DOCK);
		// Resolution uses the manifest's intent filters with MATCH_DEFAULT_ONLY. The dock screen
		// must therefore declare the default category along with car dock, and it must be exported
		// because the system starts it.
		ActivityInfo to = app.getPackageManager().resolveActivity(dock, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		assertEquals(CarDockActivity.class.getName(), to.name);
		assertTrue(to.exported);
		// setup runs the lifecycle through resume; within it, the dock screen is expected to start
		// the launcher, leave car mode and finish.
		CarDockActivity a = Robolectric.buildActivity(CarDockActivity.class, dock.setClassName(app, to.name)).setup().get();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DROIDRAZR.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		// The launcher must be started with FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(Configuration.UI_MODE_TYPE_NORMAL, modes.getCurrentModeType());
		assertTrue(a.isFinishing());
	}

	@Test
	public void storageOptionCitiesChoiceRestartsTheLauncherWithTheFailCode() {
		// Clearing the history before the choice is made is what leads to a fresh launcher start
		// being expected.
		AppStateHolder.commonUiCache.clear(); // the main view is not running
		StorageOptionDialogActivity a = Robolectric.buildActivity(StorageOptionDialogActivity.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The options list reuses the share_traffic_list view id, and position 1 must be the
		// go-to-cities entry.
		ListView options = (ListView) d.findViewById(R.id.share_traffic_list);
		assertEquals(app.getString(R.string.IDS_GO_TO_CITIES_SELECTIONS), options.getAdapter().getItem(1));
		shadowOf(options).performItemClick(1);
		assertTrue(a.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DROIDRAZR.class.getName(), next.getComponent().getClassName());
		// Choosing that entry passes ecm_notification_fail as 1; the default 0 would mean the
		// extra is missing.
		assertEquals(1, next.getIntExtra("ecm_notification_fail", 0));
	}

	/** The navigation screen finishes every open alert; each one leaves the history, the screen between them stays. */
	@Test
	public void finishingEveryScreenOfAKindTakesEachOffTheHistory() {
		// commonUiCache is static, so entries left over from other tests are cleared first.
		ActivityStack history = AppStateHolder.commonUiCache;
		history.clear();
		// get() only constructs the activities without running their lifecycle, which is enough to
		// add them to the history and check isFinishing.
		AlertDialogActivity first = Robolectric.buildActivity(AlertDialogActivity.class).get();
		ErrorDialogActivity between = Robolectric.buildActivity(ErrorDialogActivity.class).get();
		AlertDialogActivity last = Robolectric.buildActivity(AlertDialogActivity.class).get();
		history.addActivity(first);
		history.addActivity(between);
		history.addActivity(last);
		try {
			// finishAll must finish and remove both AlertDialogActivity entries but keep the
			// ErrorDialogActivity between them, so the history compares equal to a one-element
			// list.
			history.finishAll(AlertDialogActivity.class);
			assertEquals(Arrays.asList(between), history);
			assertTrue(first.isFinishing() && last.isFinishing() && !between.isFinishing());
		} finally {
			history.clear();
		}
	}
}
