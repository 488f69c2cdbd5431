/*
 * Checks two speech paths against recorded event logs. The first test feeds network replies
 * straight into a SpeechStreamHandler through its TransactionListener side, then reads the
 * listener's log. The second test swaps the private platform of NBInternal for a proxy whose audio
 * recorder reports AMR and otherwise does nothing. It then presses stop right after the ready tone
 * and compares the manager's states and tones, in order. The real platform is put back in a
 * finally block so later tests see it.
 */
package com.jalnetec.ab.asr;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.pal.media.AudioFormat;
import com.jalnetec.pal.media.AudioRecorder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.NBInternal;
import sdk.ResponseValues;
import sdk.SpeechStreamRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechJobTest {

    /**
     * Recognition results go into the same events Vector the inherited Heard keeps, so each test
     * asserts on one ordered log.
     */
    static class Speech extends LicenseJobTest.Heard implements SpeechStreamListener {
        public void onSpeechRecognitionResult(SpeechStreamInformation info) { events.addElement(info); }
    }

    /**
     * Every chunk belongs to session "s1". The tests send end 0 for ordinary speech and 1 for the
     * chunk after which the session should close.
     */
    static SpeechStreamParameters chunk(int sequence, int end) {
        SpeechStreamParameters params = new SpeechStreamParameters();
        params.setSessionID("s1");
        params.setSequenceID(sequence);
        params.setEndSpeech(end);
        return params;
    }

    /** The reply of the chunk the handler sent last, as the network hands it back. */
    static void reply(SpeechStreamHandler handler, DataNode2 reply) throws Exception {
        // pendingRequests is private, so reflection reads it; this throws NoSuchFieldException if
        // the field is renamed. The last element is the request just sent by startRequest, and it
        // is the one this reply answers.
        Field f = handler.getClass().getDeclaredField("pendingRequests");
        f.setAccessible(true);
        Vector sent = (Vector) f.get(handler);
        ((TransactionListener) handler).onReply((SpeechStreamRequest) sent.lastElement(), reply);
    }

    @Test
    public void spokenTextComesBackAndSilenceEndsTheSession() throws Exception {
        Speech heard = new Speech();
        SpeechStreamHandler handler = SpeechStreamHandler.getHandler(heard, POISearchHandlerTest.context());
        handler.startRequest(chunk(0, 0));
        // The reply carries completion code 0 and one asr-result child with the recognised text.
        DataNode2 reply = new DataNode2("speech-stream-reply");
        LittleEndianLongs.writeLong(reply, "completion-code", 0);
        ResponseValues.putString(new DataNode2("asr-result", reply), "text", "coffee near me");
        reply(handler, reply);

        // The result sits at position 1 and "complete" at 2, so one event is logged before the
        // result for each chunk.
        SpeechStreamInformation info = (SpeechStreamInformation) heard.events.elementAt(1);
        assertEquals(1, info.getResultNumber());
        assertEquals("coffee near me", info.getResultByIndex(0).text);
        assertEquals("complete", heard.events.elementAt(2));

        // This final chunk gets a reply with code 0 but no asr-result. The test expects a second
        // triple of events: zero results and CODE_RECOGNITION_NO_VALID_RESULT at position 4, for
        // six entries in all.
        handler.startRequest(chunk(0, 1));
        DataNode2 empty = new DataNode2("speech-stream-reply");
        LittleEndianLongs.writeLong(empty, "completion-code", 0);
        reply(handler, empty);
        info = (SpeechStreamInformation) heard.events.elementAt(4);
        assertEquals(0, info.getResultNumber());
        assertEquals(SpeechStreamInformation.CODE_RECOGNITION_NO_VALID_RESULT, info.getCompletionCode());
        assertEquals(6, heard.events.size());
    }

    /**
     * This is an instance field, so the anonymous listener can append to it. JUnit makes a new
     * test object per method, so the list starts empty each time.
     */
    final Vector heard = new Vector();

    @Test
    public void doneBeforeSpeechIsDetectedStillEndsTheRecording() throws Exception {
        SpeechRecognitionManager manager = SpeechRecognitionManager.getInstance(
                new SpeechRecognitionManagerListener() {
            public void onPlayAnnounce(SpeechRecognitionAnnouncement a) {
                heard.addElement("tone " + a.getAudioType());
                // Only tone type 1 is acknowledged with onAudioPlayed, which lets the manager move
                // past the ready tone; tone 2 is only logged.
                if (a.getAudioType() == 1) a.onAudioPlayed();
            }
            public void onError(int code, String text) { heard.addElement("error " + code); }
            public void onStateChanged(int state) { heard.addElement("state " + state); }
            public void onLoudnessChanged(double loudness, double[] spectrum) {}
        }, POISearchHandlerTest.context());
        // The live platform is kept so the proxy below can forward to it and the finally block can
        // restore it.
        Field f = NBInternal.class.getDeclaredField("platform");
        f.setAccessible(true);
        final IPAL pal = (IPAL) f.get(NBInternal.getInstance());
        // The recorder proxy returns null from every method other than getRecordingAudioFormat.
        // Any method with a primitive return type would throw NullPointerException on unboxing.
        final AudioRecorder mic = (AudioRecorder) Proxy.newProxyInstance(AudioRecorder.class.getClassLoader(),
                new Class<?>[] {AudioRecorder.class}, (p, m, a) ->
                        m.getName().equals("getRecordingAudioFormat") ? new AudioFormat(AudioFormat.TYPE_AMR) : null);
        // The platform proxy forwards every call except getAudioRecorder to the saved real
        // platform through reflection.
        f.set(NBInternal.getInstance(), Proxy.newProxyInstance(IPAL.class.getClassLoader(), new Class<?>[] {IPAL.class},
                (p, m, a) -> m.getName().equals("getAudioRecorder") ? mic : m.invoke(pal, a)));
        try {
            manager.initialize(new SpeechRecognitionManagerConfig());
            manager.startSpeechRecognition(new SpeechStreamParameters(), new Speech());
            manager.stopListening(); // Done pressed after the ready tone, before any speech
        } finally {
            f.set(NBInternal.getInstance(), pal);
        }
        // States 1, 2 and 4 and tones 1 and 2 are expected, with no error entry: stopping before
        // any speech still moves the recording to its end and plays the second tone.
        assertEquals(Arrays.asList("state 1", "tone 1", "state 2", "state 4", "tone 2"), heard);
    }
}
