/*
 * Drives the DROIDRAZR launcher activity under Robolectric with a faked device model, faked free
 * space on the data directory and faked installed packages. Each test then checks which dialog the
 * launcher shows or which activity it starts next. Model and storage are set before each launch
 * because the outcome depends on them from the start. The helpers walk a dialog's view tree to
 * read its texts and press buttons by label.
 */
package com.alvedor.DROIDRAZR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.StartupScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/** The launcher's storage and device-model checks, started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class DROIDRAZRTest {

	/**
	 * Builds the launcher intent with the given flags and takes the activity through create, start
	 * and resume with setup(). It then drains the main looper so that posted work, such as a
	 * dialog or a startActivity call, has run before the caller checks.
	 */
	private static DROIDRAZR launch(int flags) {
		AppStateHolder.commonUiCache.clear(); // no start-up screen left open by an earlier test
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.alvedor.DROIDRAZR", DROIDRAZR.class.getName()).setFlags(flags);
		DROIDRAZR a = Robolectric.buildActivity(DROIDRAZR.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void freeStorage(long blocks) {
		// Registers the data directory as 1000000 blocks with the given number free and available.
		// The int casts narrow the count, so it must stay below Integer.MAX_VALUE.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, (int) blocks, (int) blocks);
	}

	/**
	 * Collects the text of every TextView in the tree, depth first, one per line; this includes
	 * buttons, since they are TextViews.
	 */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Presses the dialog's button that carries this label. */
	public static boolean press(View v, CharSequence label) {
		// Only a clickable TextView whose text equals the label exactly is pressed. The first
		// match in depth-first order ends the search in its branch and returns whatever
		// performClick returns.
		if (v instanceof TextView && label.toString().equals(((TextView) v).getText().toString()) && v.isClickable())
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (press(((ViewGroup) v).getChildAt(i), label)) return true;
		return false;
	}

	/**
	 * At 4096 bytes a block, 39 * 256 = 9984 blocks fails the launcher's space check while 40 *
	 * 256 = 10240 in the next test passes, so the limit lies between the two.
	 */
	@Test
	public void lowStorageShowsLimitedMemoryNoticeAndItsButtonEnds() {
		ShadowBuild.setModel("DROID RAZR");
		freeStorage(39 * 256); // 4 KiB blocks: just under 40 MB
		DROIDRAZR a = launch(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// With too little space nothing is started; the launcher stops at its notice.
		assertNull(shadowOf(a).getNextStartedActivity());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.IDS_LIMITED_MEMORY_RESOURCES_PLEASE)));
		assertEquals(a.getString(R.string.IDS_OK), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Pressing OK finishes the activity instead of going on with the start.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Covers two outcomes in sequence. The right model with the home screen's flags hands over to
	 * StartupScreen, and the model "sdk" with no flags makes the launcher start itself again.
	 */
	@Test
	public void rightModelStartsStartupScreenOrRelaunchesItselfWithoutFlags() {
		freeStorage(40 * 256);
		ShadowBuild.setModel("DROID RAZR");
		DROIDRAZR a = launch(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StartupScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());

		ShadowBuild.setModel("sdk");
		a = launch(0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(DROIDRAZR.class.getName(), next.getComponent().getClassName());
		// assertEquals on the whole flag word demands exactly FLAG_ACTIVITY_NEW_TASK and no other
		// bit.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
		assertTrue(a.isFinishing());
	}

	/**
	 * The model "XT-910" is not the one this build is for. The launcher shows the
	 * incorrect-version dialog, and Proceed opens the market page named below while the activity
	 * stays open.
	 */
	@Test
	public void otherModelShowsIncorrectVersionAndProceedOpensItsMarketPage() {
		freeStorage(100000);
		ShadowBuild.setModel("XT-910");
		DROIDRAZR a = launch(Intent.FLAG_ACTIVITY_NEW_TASK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.IDS_INCORRECT_VERSION_OF_PRODUCT)));
		// press finds the button by its label rather than by button slot, so the test does not
		// depend on which slot Proceed is in.
		assertTrue(press(d.getWindow().getDecorView(), a.getString(R.string.IDS_PROCEED)));
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.alvedor.XT910", market.getDataString());
		assertTrue(!a.isFinishing());
	}

	/**
	 * Another build of the same family is installed on the matching model. The first dialog's
	 * positive button starts a package-removal request for a result.
	 */
	@Test
	public void anotherBuildOfTheFamilyIsOfferedForRemovalThenTheStartGoesOn() {
		freeStorage(100000);
		ShadowBuild.setModel("DROID RAZR");
		PackageInfo other = new PackageInfo();
		other.packageName = "com.alvedor.DROIDX";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		DROIDRAZR a = launch(Intent.FLAG_ACTIVITY_NEW_TASK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_NOT)));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowActivity.IntentForResult remove = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, remove.intent.getAction());
		assertEquals("package:com.alvedor.DROIDX", remove.intent.getDataString());
		// Back from the removal (request 1) the check runs again and the start goes on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.alvedor.DROIDX");
		// receiveResult matches the intent to the recorded request and delivers RESULT_OK to the
		// activity's onActivityResult, which runs the check again.
		shadowOf(a).receiveResult(remove.intent, Activity.RESULT_OK, null);
		assertEquals(StartupScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * On the model "DROID X" with its own build present, this build offers its own removal and
	 * finishes.
	 */
	@Test
	public void onAnotherModelWithItsOwnBuildInstalledThisBuildOffersToRemoveItself() {
		freeStorage(100000);
		ShadowBuild.setModel("DROID X");
		PackageInfo other = new PackageInfo();
		other.packageName = "com.alvedor.DROIDX";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		DROIDRAZR a = launch(Intent.FLAG_ACTIVITY_NEW_TASK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The label is matched as the literal "Uninstall", not read from the resources.
		assertTrue(press(d.getWindow().getDecorView(), "Uninstall"));
		Intent self = shadowOf(a).getNextStartedActivity();
		assertEquals("package:com.alvedor.DROIDRAZR", self.getDataString());
		assertTrue(a.isFinishing());
	}
}
