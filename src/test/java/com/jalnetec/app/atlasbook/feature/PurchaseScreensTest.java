/*
 * Drives the bundle price list without running its onCreate. Status callbacks go to a
 * BundleStatusListener built on the activity, and gallery clicks go to a GalleryOpenListener built
 * on it. shown() reads the texts of the dialog the last callback put up, so each assertion follows
 * exactly one status call. Every price list comes from a fresh engine, and fresh() clears the
 * engine, the settings and the UI cache after each test.
 */
package com.jalnetec.app.atlasbook.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alvedor.DROIDRAZR.DROIDRAZRTest;
import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The bundle price list's purchase validation and its screenshot gallery. Both screens' onCreate sit
 * behind the licence gate (StartupScreenTest shows it refusing) and their content comes from the
 * licence service, so the price list is attached as Android makes it, as PurchaseAuthListener starts it,
 * and the service's answers are given to the listener validatePromotion hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

	@After
	public void fresh() {
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		AppSettings.clearInstance();
		AppStateHolder.commonUiCache.clear();
	}

	private static BundlePriceListActivity priceList() {
		// With no @Before in this class, priceList clears the engine itself, so the second price
		// list in the first test also gets its own engine.
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null); // a new process
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		// get() returns the activity without driving its lifecycle, so onCreate never runs.
		return Robolectric.buildActivity(BundlePriceListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BundlePriceListActivity.class)).get();
	}

	private static String shown() {
		// Idling runs the posted dialog work; the assert then fails if the latest dialog was built
		// but is not showing.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return DROIDRAZRTest.texts(d.getWindow().getDecorView());
	}

	@Test
	public void aRefusedOrUnauthorizedPurchaseValidationIsShown() {
		BundlePriceListActivity a = priceList();
		BundleStatusListener answer = new BundleStatusListener(a);
		// In these calls the first object is the kind being validated (1 for subscription, 0 for
		// licence); the status 3 call adds a second object, the error or null.
		answer.handleStatus(70003, 4, new Object[] {1}); // started: subscription
		assertTrue(shown().contains(a.getString(R.string.IDS_VALIDATING_SUBSCRIPTION)));
		NBException refused = new NBException(NBException.NE_CONNECTION_NOT_FOUND);
		answer.handleStatus(70003, 3, new Object[] {1, refused});
		// A refusal carrying an NBException shows that exception's message, while a refusal with
		// null shows the generic not-authorized text.
		assertTrue(shown().contains(ErrorMessages.getErrorMessage(refused)));

		a = priceList();
		answer = new BundleStatusListener(a);
		answer.handleStatus(70003, 4, new Object[] {0}); // started: licence
		assertTrue(shown().contains(a.getString(R.string.IDS_VALIDATING_LICENSE)));
		answer.handleStatus(70003, 3, new Object[] {0, null}); // refused without a reason
		assertTrue(shown().contains(a.getString(R.string.IDS_PURCHASE_REQUEST_IS_NOT_AUTHORIZED)));
	}

	@Test
	public void theGalleryOpensOnTheScreenshotItLastReturned() {
		BundlePriceListActivity a = priceList();
		// onClick does not use its view, so null is passed; the first start opens the gallery at
		// screenshot 0.
		new GalleryOpenListener(a).onClick(null);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(0, gallery.getIntExtra("purchase_screenshot_pos", -1));
		// The gallery closes on screenshot 3 (GalleryActivity.finish): the price list hears it as Android tells it.
		a.onActivityResult(BundlePriceListActivity.REQUEST_SCREENSHOT, Activity.RESULT_OK,
				new Intent().putExtra("purchase_screenshot_pos", 3));
		new GalleryOpenListener(a).onClick(null);
		// This click comes within one second of the first start, so nothing is started and
		// getNextStartedActivity returns null.
		assertEquals(null, shadowOf(a).getNextStartedActivity()); // a second start within a second is dropped
		// Advancing the looper clock by 1100 ms passes the one-second window, so the next click
		// starts the gallery again, now at screenshot 3 taken from the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		new GalleryOpenListener(a).onClick(null);
		assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("purchase_screenshot_pos", -1));
	}
}
