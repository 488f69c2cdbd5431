/*
 * Drives ShortcutCreateActivity from creation to broadcast. On create the screen opens the
 * location wizard, and it refuses to save without a name or a destination. It then reads the place
 * the wizard leaves in SessionCache under the wizard's key and sends an install-shortcut broadcast
 * whose target intent carries a navigation command string. The test then starts that target as the
 * launcher would and checks that it broadcasts the same command again. The teardown clears every
 * static the screen touched, so a destination from one test can't reach the next.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.commonui.LocWizardActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A home-screen shortcut that starts navigation to a destination picked in the location wizard. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCreateTest {

	/**
	 * Static fields keep their values between tests that run in the same JVM, so the helper,
	 * session values, settings singleton and common UI cache are all emptied here.
	 */
	@After
	public void fresh() {
		AppStateHolder.commonUiHelper = null;
		SessionCache.reset();
		AppSettings.clearInstance();
		AppStateHolder.commonUiCache.clear();
	}

	/**
	 * The screen is created, not resumed: its onResume shows the destination's address lines, which stop on
	 * the missing fileset template library (Utilities.getAddressLinesDefault -> sdk.FilesetManager.loadTemplate).
	 */
	@Test
	public void theWizardsDestinationAndTheNameBecomeAnInstallShortcutBroadcast() throws Exception {
		// Only create() runs, so the wizard launch checked next can only come from onCreate.
		ShortcutCreateActivity a = Robolectric.buildActivity(ShortcutCreateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShortcutCreateActivity.class)).create().get();
		// getNextStartedActivity removes the intent from the queue, so calling it again would
		// return the following launch, not this one.
		Intent wizard = shadowOf(a).getNextStartedActivity();
		assertEquals(LocWizardActivity.class.getName(), wizard.getComponent().getClassName());
		// The wizard stores its result under this key, which lets the test play the wizard's part
		// later.
		String key = wizard.getStringExtra("LOC_WIZARD_TYPE");

		// Save with nothing chosen: the screen asks for a name and sends nothing.
		a.findViewById(R.id.save).performClick();
		// ShadowToast holds only the latest toast text, so each check has to follow its own click.
		assertEquals(a.getString(R.string.IDS_PLEASE_ENTER_A_SHORTCUT_NAME), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.text)).setText("Work");
		a.findViewById(R.id.save).performClick();
		// Once a name is set, the destination is the next missing piece, so the name check comes
		// before the destination check.
		assertEquals(a.getString(R.string.IDS_PLEASE_ENTER_A_DESTINATION), ShadowToast.getTextOfLatestToast());
		// Neither refused save sent any broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		// The wizard stores the favourite picked under the key it was given (as LocWizardActivity does).
		Location l = new Location("", "18 Main St", "Main St", "Irvine", "", "CA", "92618", "USA");
		// The coordinates are set apart from the address; these exact values are expected at the
		// end of the command string.
		l.updateLatLon(33.6, -117.7);
		SessionCache.getInstance(a).setValue(key, 2).setText(key, "Office & Lab").setPlaceCopy(key, new Place("Office & Lab", l));
		// The cast works only because start2 left the destination drop-down button in
		// AppStateHolder.commonUiHelper.
		LocWizardDropDownBtn destination = (LocWizardDropDownBtn) AppStateHolder.commonUiHelper; // the notice start2 hands on
		// Regaining focus is when the button reads the cache back under its key and relabels
		// itself.
		destination.onWindowFocusChanged(true); // back from the wizard
		assertEquals("Office & Lab", destination.getLabel().getText().toString());
		((EditText) a.findViewById(R.id.text)).setText("Office & Lab");
		a.findViewById(R.id.save).performClick();
		// The button is disabled once a save succeeds.
		assertFalse(a.findViewById(R.id.save).isEnabled());

		// The install broadcast is the last one sent, so it is read from the end of the list.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Office & Lab", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's launch intent travels inside the broadcast as a Parcelable extra.
		Intent start = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(BlankNavActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("one_touch", false));
		String url = start.getStringExtra("context");
		// The command opens with fixed query parameters in this exact order.
		assertTrue(url, url.startsWith("alvedor:app2app?version=1.0&credential=123&commands=N&immediate=T&navvehicletype=car&"));
		// The '&' in "Office & Lab" is sent as %26 so it can't split the query, while the spaces
		// are left as they are.
		assertTrue(url, url.contains("&name=Office %26 Lab&") && url.contains("&city=Irvine&state=CA&postal=92618&"));
		// The coordinates come last, as the decimal text of 33.6 and -117.7 set on the location.
		assertTrue(url, url.endsWith("&lat=33.6&lon=-117.7"));

		// A tap on the shortcut: the launcher, another app, starts the target, which hands the command on.
		assertTrue(a.getPackageManager().getActivityInfo(start.getComponent(), 0).exported);
		// setup() runs the full lifecycle, and during it the target sends the command on.
		Robolectric.buildActivity(BlankNavActivity.class, start).setup();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent command = sent.get(sent.size() - 1);
		assertEquals("com.nim.AlveDor.app2app", command.getAction());
		assertEquals(url, command.getStringExtra("context"));
		// one_touch only marks the shortcut's own launch and is not passed on with the command.
		assertFalse(command.hasExtra("one_touch"));
	}
}
