/*
 * Checks ASRActivity's speech flow without its onCreate. startRecognition shows the recording
 * dialog. The result callback then either asks the user to choose among several recognised
 * strings, or, given one, returns it as RESULT_OK under RecognizedText and finishes.
 */
package com.jalnetec.app.atlasbook.asr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

	@Test
	public void recognizedTextGoesBackToCaller() {
		// a new process: no engine or settings of an earlier test
		ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
		// The NB context and internal singletons are cleared too, so nothing built for an earlier
		// engine is reused.
		ReflectionHelpers.setStaticField(com.jalnetec.nb.NBContext.class, "instance", null);
		ReflectionHelpers.setStaticField(sdk.NBInternal.class, "instance", null);
		AppSettings.clearInstance();
		// As BaseActivity.startSpeechRecognition starts it.
		Intent intent = new Intent().putExtra("RequestType", 2);
		// Made without onCreate (BaseActivity's, which ends the process while the service has sent no
		// feature list); startRecognition is what ASRActivity.onCreate runs.
		ASRActivity asr = Robolectric.buildActivity(ASRActivity.class, intent).get();
		asr.startRecognition();
		// Idling runs anything startRecognition queued on the main thread before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(asr.recordingDialog.isShowing());

		// Two candidates: the user is asked to choose; one: it goes back as the result.
		asr.resultCallback.handleStatus(0, 1, new String[] {"pizza", "piazza"});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(asr.ambiguousDialog.isShowing());
		// With two candidates the activity stays open for the choice.
		assertFalse(asr.isFinishing());

		asr.resultCallback.handleStatus(0, 1, new String[] {"pizza"});
		shadowOf(Looper.getMainLooper()).idle();
		// With one candidate no choice is asked; the string becomes the result.
		assertEquals(Activity.RESULT_OK, shadowOf(asr).getResultCode());
		assertEquals("pizza", shadowOf(asr).getResultIntent().getStringExtra("RecognizedText"));
		assertTrue(asr.isFinishing());
	}
}
