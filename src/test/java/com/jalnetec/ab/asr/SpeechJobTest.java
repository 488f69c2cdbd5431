/*
 * Exercises SpeechStreamHandler without a network. Each chunk is started as a request, and a
 * hand-built reply node is then fed to the handler's onReply for the request it sent last. The
 * listener's events vector is checked by position.
 */
package com.jalnetec.ab.asr;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;
import sdk.SpeechStreamRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechJobTest {

    /**
     * Adds each recognition result to the events that LicenseJobTest.Heard records.
     */
    static class Speech extends LicenseJobTest.Heard implements SpeechStreamListener {
        public void onSpeechRecognitionResult(SpeechStreamInformation info) { events.addElement(info); }
    }

    static SpeechStreamParameters chunk(int sequence, int end) {
        SpeechStreamParameters params = new SpeechStreamParameters();
        params.setSessionID("s1");
        params.setSequenceID(sequence);
        params.setEndSpeech(end);
        return params;
    }

    /** The reply of the chunk the handler sent last, as the network hands it back. */
    static void reply(SpeechStreamHandler handler, DataNode2 reply) throws Exception {
        // getDeclaredField looks only at the handler's runtime class, so pendingRequests must be
        // declared there and not in a superclass. The reply goes to the last request in that
        // vector, so call this right after startRequest.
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
        DataNode2 reply = new DataNode2("speech-stream-reply");
        // A completion code of 0 with one asr-result child holding the spoken text.
        LittleEndianLongs.writeLong(reply, "completion-code", 0);
        ResponseValues.putString(new DataNode2("asr-result", reply), "text", "coffee near me");
        reply(handler, reply);

        // Event 1 is the parsed information and event 2 the "complete" marker.
        SpeechStreamInformation info = (SpeechStreamInformation) heard.events.elementAt(1);
        assertEquals(1, info.getResultNumber());
        assertEquals("coffee near me", info.getResultByIndex(0).text);
        assertEquals("complete", heard.events.elementAt(2));

        // A second chunk, with end set to 1, whose reply has no asr-result. This gives zero
        // results and the no-valid-result completion code, even though the reply's code is 0.
        handler.startRequest(chunk(0, 1));
        DataNode2 empty = new DataNode2("speech-stream-reply");
        LittleEndianLongs.writeLong(empty, "completion-code", 0);
        reply(handler, empty);
        info = (SpeechStreamInformation) heard.events.elementAt(4);
        assertEquals(0, info.getResultNumber());
        assertEquals(SpeechStreamInformation.CODE_RECOGNITION_NO_VALID_RESULT, info.getCompletionCode());
        // Exactly six events in total, so nothing else arrived across the two exchanges.
        assertEquals(6, heard.events.size());
    }
}
