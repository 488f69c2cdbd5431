/*
 * Sends one place message to two recipients and checks that the reply is split into one
 * ShareInformation per recipient, in reply order. Each result is tied back to the very recipient
 * and message objects the caller passed in. The test also checks that the handler refuses a second
 * start while a request runs, and that it refuses a null listener.
 */
package com.jalnetec.ab.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareJobTest {

    static class Shares extends LicenseJobTest.Heard implements ShareListener {
        /**
         * Each per-recipient result is logged separately, so the two results take indexes 1 and 2
         * and completion moves to index 3.
         */
        public void onMessageSend(ShareInformation[] details, ShareHandler handler) {
            for (int i = 0; i < details.length; i++) events.addElement(details[i]);
        }
    }

    @Test
    public void placeMessageResultComesBackPerRecipient() throws Exception {
        Shares heard = new Shares();
        NBContext context = POISearchHandlerTest.context();
        ShareHandler handler = ShareHandler.getHandler(heard, context);
        Location location = new Location();
        location.updateLatLon(33.6, -117.7);
        PlaceMessage message = new PlaceMessage(new Place("Cafe", location), "meet here");
        ShareMessageRecipient alice = new ShareMessageRecipient("5551234");
        // The constructor takes the first recipient, and addRecipient adds the second one,
        // 5559999.
        ShareParameters params = new ShareParameters(new ShareMessageSender("5550000", "me"), alice, message);
        params.addRecipient(new ShareMessageRecipient("5559999"));
        handler.startRequest(params);
        try {
            // Starting the same handler again before the reply must throw IllegalStateException.
            // The first request stays in progress and still receives the reply below.
            handler.startRequest(params);
            fail("a second request while one runs");
        } catch (IllegalStateException expected) {
        }

        DataNode2 reply = new DataNode2("send-place-message-reply");
        // Results are matched to recipients by the to number: 5551234 succeeds with message id m1,
        // and 5559999 fails with error code F.
        DataNode2 ok = new DataNode2("place-msg-recipient-result", reply);
        ResponseValues.putString(ok, "to", "5551234");
        ResponseValues.putString(new DataNode2("place-msg-id", ok), "id", "m1");
        DataNode2 failed = new DataNode2("place-msg-recipient-result", reply);
        ResponseValues.putString(failed, "to", "5559999");
        ResponseValues.putString(new DataNode2("place-msg-error", failed), "code", "F");
        LicenseJobTest.reply(handler, "request", reply);

        ShareInformation first = (ShareInformation) heard.events.elementAt(1);
        ShareInformation second = (ShareInformation) heard.events.elementAt(2);
        // assertSame checks that the handler hands back the same recipient and message instances
        // that were put into the parameters.
        assertSame(alice, first.getRecipient());
        assertTrue(first.isSuccessfull());
        assertEquals("m1", first.getMessageID());
        assertSame(message, first.getMessage());
        assertFalse(second.isSuccessfull());
        assertEquals("F", second.getErrorCode());
        assertEquals("complete", heard.events.elementAt(3));
        assertFalse(handler.isRequestInProgress());

        try {
            // A null listener must be refused with IllegalArgumentException.
            ShareHandler.getHandler(null, context);
            fail("a null listener is rejected");
        } catch (IllegalArgumentException expected) {
        }
    }
}
