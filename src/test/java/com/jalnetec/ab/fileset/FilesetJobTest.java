/*
 * Tests FilesetStatusHandler against a hand-built status reply, checks that FilesetHandler rejects
 * a null listener, and checks StoreFileset on an engine whose stores hold no records.
 */
package com.jalnetec.ab.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.BinaryPacker;
import sdk.DataNode2;
import sdk.NBInternal;
import sdk.ResponseValues;
import sdk.StoreFileset;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilesetJobTest {

    /**
     * One object serves as both the status listener and the template reader, and its template
     * stream is null.
     */
    static class Status extends LicenseJobTest.Heard implements FilesetStatusListener, FilesetTemplateReader {
        public void onStatusUpdate(FilesetProperty[] properties, FilesetStatusHandler handler) { events.addElement(properties); }
        public InputStream getFilesetTemplateStream() { return null; }
    }

    @Test
    public void aVoiceFilesetNotOnThePhoneNeedsAnUpdate() throws Exception {
        Status heard = new Status();
        NBContext context = POISearchHandlerTest.context();
        FilesetStatusHandler handler = FilesetStatusHandler.getHandler(heard, heard, context);
        FilesetProperty voice = new FilesetProperty("voice-en");
        handler.startRequest(new FilesetParameters(new FilesetProperty[] {voice}));

        DataNode2 reply = new DataNode2("fileset-status-reply");
        DataNode2 fileset = new DataNode2("fileset", reply);
        // The reply names the fileset "VOICE-EN" while the property asked for is "voice-en". The
        // assertion below still finds the reply's first entry equal to the asked property.
        ResponseValues.putString(fileset, "name", "VOICE-EN");
        // The timestamp 120 is written in BinaryPacker's packed form.
        BinaryPacker.writePackedLong(fileset, "ts", 120);
        LicenseJobTest.reply(handler, "request", reply);

        assertEquals(voice, ((FilesetProperty[]) heard.events.elementAt(1))[0]);
        // With no copy on the phone, the reply's fileset is marked as needing an update.
        assertTrue(voice.isUpdateRequired());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());

        try {
            // The first argument is the listener; passing null must throw IllegalArgumentException
            // before any request is made.
            FilesetHandler.getHandler(null, heard, context);
            fail("a null listener is rejected");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aFilesetWithAnEmptyStoreIsNotValid() {
        // Called only to set up the context; the returned value is not used.
        POISearchHandlerTest.context();
        // The engine on a platform whose stores hold no records.
        NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), POISearchHandlerTest.config(), null);
        // A fileset backed by a store with no records reports itself as not valid.
        assertFalse(new StoreFileset(new FilesetProperty("voice-en"), null).isValid());
    }
}
