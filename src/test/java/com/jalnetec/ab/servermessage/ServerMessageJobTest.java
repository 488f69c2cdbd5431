/*
 * Tests the two server-message jobs: fetching messages and asking for message status. Each test
 * builds a reply tree and injects it through LicenseJobTest.reply into the handler's transaction
 * field. That field is named fetcher for the message handler and request for the status handler.
 * The test then checks what the shared listener received, in order.
 */
package com.jalnetec.ab.servermessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerMessageJobTest {

    /**
     * One listener class serves both handlers: onMessage and onStatusUpdate each append their
     * information object to the log.
     */
    static class Messages extends LicenseJobTest.Heard implements ServerMessageListener {
        public void onMessage(ServerMessageInformation info, ServerMessageHandler handler) { events.addElement(info); }
        public void onStatusUpdate(ServerMessageStatusInformation info, ServerMessageStatusHandler handler) { events.addElement(info); }
    }

    /**
     * Adds a message node under the reply with the given id, a title of "Title " plus the id, and
     * the given type. It returns the node so callers can hang children such as exit-on-decline
     * under it.
     */
    static DataNode2 message(DataNode2 reply, String id, String type) {
        DataNode2 message = new DataNode2("message", reply);
        ResponseValues.putString(message, "id", id);
        ResponseValues.putString(message, "title", "Title " + id);
        ResponseValues.putString(message, "type", type);
        return message;
    }

    @Test
    public void serverMessagesArriveAndAMandatoryUpgradeIsFound() throws Exception {
        Messages heard = new Messages();
        ServerMessageHandler handler = ServerMessageHandler.getHandler(heard, POISearchHandlerTest.context());
        handler.startRequest(new ServerMessageParameters(0, "en-US"));

        DataNode2 reply = new DataNode2("message-reply");
        // The timestamp is written with LittleEndianLongs under ts, and getTimestamp must return
        // the same 900.
        LittleEndianLongs.writeLong(reply, "ts", 900);
        message(reply, "m1", "motd");
        // Only m2, of type upgrade, gets an exit-on-decline child, and the test expects
        // hasMandatoryOta to be true for this reply.
        new DataNode2("exit-on-decline", message(reply, "m2", "upgrade"));
        LicenseJobTest.reply(handler, "fetcher", reply);

        ServerMessageInformation info = (ServerMessageInformation) heard.events.elementAt(1);
        assertEquals(2, info.size());
        assertEquals(900, info.getTimestamp());
        assertEquals("Title m1", info.getMessage(0).getTitle());
        assertTrue(info.hasMandatoryOta());
        // filter returns an information object holding only messages of the given type: motd keeps
        // m1, and the single upgrade message is expected to count as TYPE_OTA.
        assertEquals("m1", info.filter(ServerMessage.TYPE_MOTD).getMessage(0).getID());
        assertEquals(1, info.filter(ServerMessage.TYPE_OTA).size());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }

    @Test
    public void statusReplyTellsWhetherMessagesWaitAndWhichIds() throws Exception {
        Messages heard = new Messages();
        ServerMessageStatusHandler handler = ServerMessageStatusHandler.getHandler(heard,
                POISearchHandlerTest.context());
        // The status request carries timestamp 900, a locale, and the ids m1 and m2.
        handler.startRequest(new ServerMessageStatusParameters(900, "en-US", new String[] {"m1", "m2"}));

        DataNode2 reply = new DataNode2("message-status-reply");
        // An empty pending node is expected to make isMessageIsPending true. Each message-id node
        // names one id, here m2, which must come back from getRevokedMessageIDs.
        new DataNode2("pending", reply);
        ResponseValues.putString(new DataNode2("message-id", reply), "id", "m2");
        LicenseJobTest.reply(handler, "request", reply);

        ServerMessageStatusInformation info = (ServerMessageStatusInformation) heard.events.elementAt(1);
        assertTrue(info.isMessageIsPending());
        assertArrayEquals(new String[] {"m2"}, info.getRevokedMessageIDs());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }
}
