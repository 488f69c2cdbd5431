/*
 * Starts the roaming prompt as the startup screen would, then checks the dialog it shows. The
 * dialog must offer only the unable-to-process message, with no Yes button. The test also checks
 * that the startup flag is set and that the activity stays in the common UI cache until it
 * finishes.
 */
package com.jalnetec.app.atlasbook.roaming;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoamingPromptTest {

	/**
	 * Collects every TextView's text in depth-first order, each followed by "|". Other leaves add
	 * nothing, so a group holding texts A and B gives "A|B|".
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void roamingWithoutGlobalFeatureOffersOnlyToQuit() {
		Intent intent = new Intent().putExtra("app2app_start_startupscreen", true);
		RoamingPromptionActivity a = Robolectric.buildActivity(RoamingPromptionActivity.class, intent).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains(a.getString(R.string.IDS_UNABLE_TO_PROCESS_YOUR_REQUEST)));
		assertFalse(shown.contains(a.getString(R.string.IDS_YES)));
		assertTrue(a.fromStartupScreen);
		assertTrue(AppStateHolder.commonUiCache.contains(a));
		// finish() alone must take the activity out of the cache.
		a.finish();
		assertFalse(AppStateHolder.commonUiCache.contains(a));
	}
}
