/*
 * Carries one engine status onto the UI thread and routes it by code to the matching activity
 * callback. args is the raw payload passed on by ResultHandler, and each case casts it to the
 * shape that code carries.
 */
package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.app.atlasbook.core.StatusCallback;

class MessageTask
    implements Runnable
{

    @Override
    public void run() {
		switch (what) {
		case StatusCallback.STATUS_COMPLETE:
			// The whole payload is treated as the result array, so at runtime it must be a
			// String[] and not merely an Object[] holding strings.
			owner.activity.handleResults((String[]) args);
			break;
		case StatusCallback.STATUS_ERROR:
			// The error payload carries the code as a boxed Integer in its first slot.
			int errorCode = ((Integer) args[0]).intValue();
			owner.activity.handleError(errorCode);
			break;

		case StatusCallback.STATUS_START:
                owner.activity.onRecordingEnd();
                break;

		// Codes 7 to 10 are matched as plain numbers, and each calls exactly one activity method.
		case 7:
                owner.activity.onRecordingStart();
                break;

		case 8:
                // Three boxed Doubles in order: current level, range maximum and range minimum,
                // which RecordingEffectView uses to size the lit part.
                double amplitude = (Double)args[0];
                double amplitudeMax = (Double)args[1];
                double amplitudeMin = (Double)args[2];
                owner.activity.updateAmplitude(amplitude, amplitudeMax, amplitudeMin);
                break;

		case 9:
                owner.activity.onRecordingReady();
                break;

		case 10:
                owner.activity.handleAnnouncement((SpeechRecognitionAnnouncement)args[0]);
                break;
		}
    }
    
	final ResultHandler owner;
	final int what;
	final Object args[];

    MessageTask(ResultHandler handler, int code, Object payload[])
    {
        super();
        owner = handler;
        what = code;
        args = payload;
    }
}
