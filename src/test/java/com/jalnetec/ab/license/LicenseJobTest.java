/*
 * Drives the licence handler through single requests with no network. Each test builds a reply
 * tree from DataNode2 nodes and hands it straight to the handler's pending transaction through
 * reflection. The shared recorder, Heard, logs every callback in order, as a string or as the
 * delivered object, so a test can assert the exact sequence of start, result and completion. The
 * static reply helper and Heard are also used by the profile, server message, share and sync
 * tests, which depend on their signatures and on the event strings Heard writes.
 */
package com.jalnetec.ab.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseJobTest {

    /** Hands a server reply to the request the handler has sent, as the network would. */
    public static void reply(Object handler, String field, DataNode reply) throws Exception {
        // getDeclaredField only sees fields declared on the handler's own runtime class, not
        // inherited ones, so the name must match a field of that exact class: request here,
        // fetcher or syncRequest in other tests. A wrong name throws NoSuchFieldException.
        // setAccessible lets a private field be read, and the reply is then delivered through
        // onReply with a null first argument.
        Field f = handler.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((TransactionListener) f.get(handler)).onReply(null, reply);
    }

    public static class Heard {
        /**
         * An ordered log shared by every test listener: lifecycle callbacks add strings and
         * subclasses add their result objects, so tests read positions by index.
         */
        public final Vector events = new Vector();
        public void onRequestCancelled(NBHandler h) { events.addElement("cancelled"); }
        public void onRequestComplete(NBHandler h) { events.addElement("complete"); }
        /**
         * Errors are logged together with their code, so code 66 is logged as "error 66", the
         * string the rejection test compares against.
         */
        public void onRequestError(NBException e, NBHandler h) { events.addElement("error " + e.getErrorCode()); }
        /**
         * Progress is not logged, so event indexes don't shift when progress reports arrive.
         */
        public void onRequestProgress(int percent, NBHandler h) {}
        public void onRequestStart(NBHandler h) { events.addElement("start"); }
        public void onRequestTimedOut(NBHandler h) { events.addElement("timeout"); }
    }

    static class Licenses extends Heard implements LicenseListener {
        /**
         * The information object itself is stored, and the tests cast it back out of the log.
         */
        public void onLicenses(LicenseInformation info, LicenseHandler handler) { events.addElement(info); }
    }

    @Test
    public void licenceReplyComesFromTheServerOnly() throws Exception {
        Licenses heard = new Licenses();
        LicenseHandler handler = LicenseHandler.getHandler(heard, POISearchHandlerTest.context());
        // ACTION_VALIDATE is the accepted spelling of the action; the second test shows that a
        // lowercase literal is refused.
        LicenseParameters params = new LicenseParameters("r1", "t1", "vendor", "US", "u1", "key",
                LicenseParameters.ACTION_VALIDATE);
        params.addLicense(new License("nav", "KEY-1", "l1"));
        handler.startRequest(params);
        // The request must count as in progress from the time it starts until the reply is
        // handled; the final assertion checks that the flag clears.
        assertTrue(handler.isRequestInProgress());

        // The reply tree is license-reply > license (product-id, key), and the license node has a
        // license-error child holding the code and a bundle child with name and type. The second
        // constructor argument is the parent the new node hangs under.
        DataNode2 reply = new DataNode2("license-reply");
        DataNode2 license = new DataNode2("license", reply);
        ResponseValues.putString(license, "product-id", "nav");
        ResponseValues.putString(license, "key", "KEY-1");
        DataNode2 error = new DataNode2("license-error", license);
        ResponseValues.putString(error, "code", LicenseParameters.ERROR_LIC_EXPIRED);
        DataNode2 bundle = new DataNode2("bundle", license);
        ResponseValues.putString(bundle, "name", "navbundle");
        ResponseValues.putString(bundle, "type", License.BUNDLE_TYPE_TRIAL);
        reply(handler, "request", reply);

        // Exactly one event is expected before the result, so the information sits at index 1 and
        // completion at index 2.
        LicenseInformation info = (LicenseInformation) heard.events.elementAt(1);
        License got = (License) info.getLicenses().elementAt(0);
        assertEquals(LicenseParameters.ERROR_LIC_EXPIRED, got.getErrorCode());
        // A bundle whose type was given as the BUNDLE_TYPE_TRIAL constant is expected to read back
        // as "t".
        assertEquals("t", ((License.Bundle) got.getBundles().elementAt(0)).getType());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }

    @Test
    public void valuesOutsideTheLicenceListsAreRejected() throws Exception {
        try {
            // Actions are matched case-sensitively, so the lowercase "validate" must throw
            // IllegalArgumentException.
            new LicenseParameters("r", "t", "v", "US", "u", "k", "validate");
            fail("actions are case-sensitive");
        } catch (IllegalArgumentException expected) {
        }
        License license = new License();
        license.setErrorCode(LicenseParameters.ERROR_INVALID_CLIENT);
        try {
            // An unlisted code throws, and the assertion below checks that the earlier valid code
            // is kept rather than overwritten.
            license.setErrorCode("-99");
            fail("an unknown error code");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(LicenseParameters.ERROR_INVALID_CLIENT, license.getErrorCode());

        Licenses heard = new Licenses();
        LicenseHandler handler = LicenseHandler.getHandler(heard, POISearchHandlerTest.context());
        // Default-constructed parameters are enough to start a request here.
        handler.startRequest(new LicenseParameters());
        DataNode2 reply = new DataNode2("license-reply");
        // The reply carries only an unlisted error code, -99, nested as license-error inside
        // license.
        ResponseValues.putString(new DataNode2("license-error", new DataNode2("license", reply)), "code", "-99");
        reply(handler, "request", reply);
        // The bad code must become an error callback with code 66 and no licence information: only
        // two events are logged, and the request is no longer in progress.
        assertEquals("error 66", heard.events.lastElement());
        assertEquals(2, heard.events.size());
        assertFalse(handler.isRequestInProgress());
    }
}
