/*
 * Builds a coupon handler through CouponFactory, starts a request, then hands a built reply tree
 * straight to the handler's TransactionListener side, so no server is reached. The reply holds one
 * store under store-coupon-data and an iter-result with state bytes and an exhausted marker. The
 * test expects one onCoupon callback whose CouponInformation holds that single store, carries the
 * retailer name, and reports no further results.
 */
package com.jalnetec.nb.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponFactoryTest {

    @Test
    public void couponReplyReachesTheListenerByStore() {
        // Collects what onCoupon delivers; the anonymous listener can only reach it through this
        // final reference.
        final Vector got = new Vector();
        // Only onCoupon records anything, so a reply that went down an error path would leave got
        // empty and fail the size check.
        CouponListener listener = new CouponListener() {
            public void onCoupon(CouponInformation information, CouponHandler handler) {
                got.addElement(information);
            }
            public void onRequestCancelled(NBHandler h) {}
            public void onRequestComplete(NBHandler h) {}
            public void onRequestError(NBException e, NBHandler h) {}
            public void onRequestProgress(int percent, NBHandler h) {}
            public void onRequestStart(NBHandler h) {}
            public void onRequestTimedOut(NBHandler h) {}
        };
        // The context wraps an idle proxy platform, so the handler has no live network behind it.
        CouponHandler handler = CouponFactory.getCouponHandler(listener, POISearchHandlerTest.context());
        handler.startRequest(new CouponParameter());

        DataNode2 reply = new DataNode2("coupon-reply");
        // The store sits two levels below the reply, store-data inside store-coupon-data, and
        // carries the retailer-name the last assertion reads.
        DataNode2 store = new DataNode2("store-data", new DataNode2("store-coupon-data", reply));
        ResponseValues.putString(store, "retailer-name", "Grocer");
        DataNode2 iter = new DataNode2("iter-result", reply);
        iter.putBytes("state", new byte[] {7});
        // The exhausted child inside iter-result is what the final assertFalse on hasMoreResult
        // relies on.
        new DataNode2("exhausted", iter);
        ((TransactionListener) handler).onReply(null, reply);

        assertEquals(1, got.size());
        CouponInformation info = (CouponInformation) got.elementAt(0);
        assertEquals(1, info.getStoreCouponCount());
        assertEquals("Grocer", info.getStoreCoupons(0).getStore().getName());
        assertFalse(info.hasMoreResult());
    }
}
