/*
 * Checks three parts of authentication: how AuthHandler turns a sign-in reply into features, how
 * PurchaseOption reads bundle offers, and how AuthXmlCodec parses an APN reply given as text. The
 * handler test feeds a hand-built reply node through LicenseJobTest.reply and reads the Auths
 * listener's events by position.
 */
package com.jalnetec.ab.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.client.APNInfo;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.AuthXmlCodec;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthJobTest {

    static class Auths extends LicenseJobTest.Heard implements AuthListener {
        public void onAuth(AuthInformation info, AuthHandler handler) { events.addElement(info); }
    }

    @Test
    public void signInReplyListsTheFeaturesTheServerGranted() throws Exception {
        Auths heard = new Auths();
        AuthHandler handler = AuthHandler.getHandler(heard, POISearchHandlerTest.context());
        handler.startRequest(new AuthParameters(AuthParameters.LIST_FEATURES));

        DataNode2 reply = new DataNode2("auth-reply");
        // The status code and each feature's end date are written with LittleEndianLongs, while
        // names, type and region are written as strings.
        LittleEndianLongs.writeLong(reply, "status-code", AuthInformation.AUTHSTATUS_SUCCESS_WITH_LICENSE);
        DataNode2 feature = new DataNode2("feature", reply);
        ResponseValues.putString(feature, "name", "NAV");
        LittleEndianLongs.writeLong(feature, "enddate", 1000);
        ResponseValues.putString(feature, "type", Feature.TYPE_M);
        // getRegions later splits this colon-separated value into {"US", "CA"}.
        ResponseValues.putString(feature, "region", "US:CA");
        LicenseJobTest.reply(handler, "task", reply);

        AuthInformation info = (AuthInformation) heard.events.elementAt(1);
        assertEquals(AuthInformation.AUTHSTATUS_SUCCESS_WITH_LICENSE, info.getStatusCode());
        assertEquals("NAV", info.getFeature(0).getName());
        assertEquals(1000, info.getFeature(0).getEndDate());
        assertArrayEquals(new String[] {"US", "CA"}, info.getFeature(0).getRegions());
        // getFeature past the last feature returns null instead of throwing.
        assertNull(info.getFeature(1));
        assertEquals("complete", heard.events.elementAt(2));
        // After the reply is handled, the handler no longer reports a request in progress.
        assertFalse(handler.isRequestInProgress());
    }

    /**
     * Appends one bundle-option to parent and returns it. The bundle holds the name "b" plus the
     * token, the colon-separated regions, the token, one price option of type "m" and the
     * colon-separated feature codes.
     */
    static DataNode2 bundle(DataNode2 parent, int token, String regions, String features) {
        DataNode2 bundle = new DataNode2("bundle-option", parent);
        ResponseValues.putString(bundle, "name", "b" + token);
        ResponseValues.putString(bundle, "region", regions);
        LittleEndianLongs.writeLong(bundle, "token", token);
        DataNode2 price = new DataNode2("price-option", new DataNode2("price-list", bundle));
        ResponseValues.putString(price, "type", "m");
        ResponseValues.putString(new DataNode2("feature-list", bundle), "code", features);
        return bundle;
    }

    /**
     * Three bundles with tokens 3, 7 and 5. getTokenIndex gives 7, the highest, even though that
     * bundle is neither first nor last.
     */
    @Test
    public void purchaseOptionKeepsTheHighestTokenAndMatchesRegionsAndFeatures() {
        DataNode2 offer = new DataNode2("purchase-option");
        bundle(offer, 3, "US:CA", "NAV:TRAFFIC");
        bundle(offer, 7, "", "NAV");
        bundle(offer, 5, "MX", "");
        PurchaseOption option = PurchaseOption.getPurchaseOption(offer);

        assertEquals(7, option.getTokenIndex());
        PurchaseOption.Bundle first = (PurchaseOption.Bundle) option.getBundles().elementAt(0);
        // Region and feature matching ignore case: "ca" matches "US:CA" and "traffic" matches
        // "NAV:TRAFFIC". An empty feature code matches nothing.
        assertTrue(first.hasRegion("ca"));
        assertFalse(first.hasRegion("MX"));
        assertTrue(first.hasFeatureCode("traffic"));
        assertFalse(first.hasFeatureCode(""));
        assertTrue(((PurchaseOption.Bundle) option.getBundles().elementAt(1)).hasRegion("MX"));
        assertEquals(1, ((PurchaseOption.Bundle) option.getBundles().elementAt(2)).getPriceOptions().size());
        // A null node gives no option rather than an exception.
        assertNull(PurchaseOption.getPurchaseOption(null));
    }

    @Test
    public void apnReplyWrittenOnSeveralLinesGivesEveryApn() {
        // The reply puts newlines and indentation between its tags, which the parser has to step
        // over, and holds two apninfo elements.
        String reply = "<response>\n  <responsetype>GET_APN_RESPONSE</responsetype>\n  <status>ISMS_SUCCESS</status>\n"
                + "  <apns>\n    <apninfo>\n      <apn>one.example</apn>\n    </apninfo>\n"
                + "    <apninfo>\n      <apn>two.example</apn>\n    </apninfo>\n  </apns>\n</response>";
        AuthenticationInformation info = AuthXmlCodec.parseResponse(reply,
                new AuthenticationParameters(AuthenticationParameters.REQUEST_GET_APN));

        // Both APNs are found, and the second one comes back second.
        assertEquals(2, info.getAPNInfo().size());
        assertEquals("two.example", ((APNInfo) info.getAPNInfo().elementAt(1)).getApn());
    }
}
