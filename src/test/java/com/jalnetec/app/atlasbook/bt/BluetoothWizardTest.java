/*
 * Exercises the Bluetooth wizard and the connection-test screen where no headset is connected. The
 * wizard's compatibility button shows a disconnected notice instead of starting a test. The
 * connection test moves its title from step 1 to step 2 on the first "no"; on the second it sets
 * RESULT_OK and shows the same notice. Dialog content is checked as text gathered from the latest
 * dialog's view tree.
 */
package com.jalnetec.app.atlasbook.bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothWizardTest {

	@Before
	public void installGrants() {
		// The manifest's BLUETOOTH permission, granted at install time on a device.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH);
	}

	/**
	 * Depth-first in child order: each TextView, buttons included, adds its text and "|", and a
	 * view that is neither TextView nor ViewGroup adds nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives an empty string when no dialog has shown, so the contains checks fail instead of
		// throwing.
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	@Test
	public void wizardWithoutHeadsetStartsNoTest() {
		BTWizardActivity wizard = Robolectric.buildActivity(BTWizardActivity.class).setup().get();
		wizard.findViewById(R.id.test_compatibity).performClick();
		// No activity is started without a headset.
		assertNull(shadowOf(wizard).getNextStartedActivity());
		assertTrue(dialogText(), dialogText().contains(wizard.getString(R.string.IDS_BT_DEVICE_DISCONNECTED)));
	}

	@Test
	public void connectionTestStepsThroughAudioTypes() {
		ActivityController<TestBTConnectionActivity> screen = Robolectric.buildActivity(TestBTConnectionActivity.class).setup();
		TestBTConnectionActivity test = screen.get();
		TextView title = test.findViewById(R.id.title_test_bt);
		// Opening the screen shows the using-Bluetooth-for-navigation dialog first.
		assertTrue(dialogText().contains(test.getString(R.string.IDS_USING_BT_FOR_NAV)));
		// The title is the test string, the step number, and a trailing space.
		assertEquals(test.getString(R.string.IDS_TEST_BLUETOOTH) + " 1 ", title.getText().toString());
		test.findViewById(R.id.bt_no).performClick();
		assertEquals(test.getString(R.string.IDS_TEST_BLUETOOTH) + " 2 ", title.getText().toString());
		test.findViewById(R.id.bt_no).performClick();
		// After the second "no" the screen sets RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
		assertTrue(dialogText().contains(test.getString(R.string.IDS_BT_DEVICE_DISCONNECTED)));
		screen.destroy(); // resets the process-wide Bluetooth audio type
	}
}
