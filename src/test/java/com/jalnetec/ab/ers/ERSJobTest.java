/*
 * Runs ERSHandler on a hand-built reply with one contact. It checks that the name and phone number
 * reach the listener with no error code, followed by the completion event, and that the handler is
 * idle afterwards.
 */
package com.jalnetec.ab.ers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ERSJobTest {

    static class Roadside extends LicenseJobTest.Heard implements ERSListener {
        public void onERSInformation(ERSInformation info, NBHandler handler) { events.addElement(info); }
    }

    @Test
    public void roadsideReplyGivesTheContactToCall() throws Exception {
        Roadside heard = new Roadside();
        ERSHandler handler = ERSHandler.getHandler(heard, POISearchHandlerTest.context());
        handler.startRequest(new ERSParameters());

        DataNode2 reply = new DataNode2("ers-reply");
        DataNode2 contact = new DataNode2("ers-contact", reply);
        ResponseValues.putString(contact, "name", "Roadside Help");
        // The number sits in a phone child of the contact, not on the contact itself.
        ResponseValues.putString(new DataNode2("phone", contact), "number", "8005550100");
        // The reply is delivered as the answer to the request the handler just started.
        LicenseJobTest.reply(handler, "request", reply);

        // Event 1 is the parsed information; the listener's callback adds it to the events vector.
        ERSInformation info = (ERSInformation) heard.events.elementAt(1);
        assertEquals("Roadside Help", info.getERSContactName());
        assertEquals("8005550100", info.getERSPhoneNumber());
        assertNull(info.getErrorCode());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }
}
