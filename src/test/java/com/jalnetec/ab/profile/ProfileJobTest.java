/*
 * Checks that a profile request asking for the privacy setting gets the server's value back
 * through the listener, reusing the recorder and the reply injector from LicenseJobTest.
 */
package com.jalnetec.ab.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileJobTest {

    /**
     * Appends the ProfileInformation to the shared log so the test can read it back by index.
     */
    static class Profiles extends LicenseJobTest.Heard implements ProfileListener {
        public void onProfile(ProfileInformation info, ProfileHandler handler) { events.addElement(info); }
    }

    @Test
    public void privacySettingIsReadBackFromTheServer() throws Exception {
        Profiles heard = new Profiles();
        ProfileHandler handler = ProfileHandler.getHandler(heard, POISearchHandlerTest.context());
        ProfileParameters params = new ProfileParameters();
        // The get request names the key with an empty value; the server's reply supplies the real
        // value.
        params.addGetValue(new Pair(ProfileParameters.KEY_PRIVACY, ""));
        handler.startRequest(params);

        DataNode2 reply = new DataNode2("profile-reply");
        // SearchCodec.pairToElement encodes the key/value pair as a node, which is added under the
        // get-value node of the reply.
        new DataNode2("get-value", reply).addChild(
                SearchCodec.pairToElement(new Pair(ProfileParameters.KEY_PRIVACY, ProfileParameters.PRIVACY_DENY)));
        LicenseJobTest.reply(handler, "request", reply);

        // The information sits at index 1, after one earlier event, and its first pair must carry
        // KEY_PRIVACY with PRIVACY_DENY.
        ProfileInformation info = (ProfileInformation) heard.events.elementAt(1);
        Pair privacy = (Pair) info.getGetValues().elementAt(0);
        assertEquals(ProfileParameters.KEY_PRIVACY, privacy.getKey());
        assertEquals(ProfileParameters.PRIVACY_DENY, privacy.getValue());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }
}
