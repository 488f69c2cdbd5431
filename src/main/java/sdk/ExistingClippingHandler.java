/*
 * Fetches existing clipped coupons and delivers them to a listener. startRequest builds a clipping
 * request and executes it through the base class. onReply resets the request state, turns each
 * coupon-data child of the reply into a coupon in a clipped list, attaches the parsed result and
 * hands the list to the listener. It finally reports success or an internal error to the base
 * class.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.GetExistingClippingHandler;
import com.jalnetec.nb.coupon.GetExistingClippingInformation;
import com.jalnetec.nb.coupon.GetExistingClippingListener;
import com.jalnetec.nb.coupon.GetExistingClippingParameter;
import com.jalnetec.nb.internal.network.NetListener;

import java.util.Enumeration;

public class ExistingClippingHandler extends BaseRequestHandler implements
        GetExistingClippingHandler {

    GetExistingClippingsRequest         request;
    GetExistingClippingListener         clippingListener;

    public ExistingClippingHandler(GetExistingClippingListener listener, NBContext ctx) {
        super(listener, ctx);
        clippingListener = listener;
    }


    private GetExistingClippingInformation parseClippingInformation(DataNode response) {

        ClippedCouponList result = new ClippedCouponList();
        // Each coupon-data child becomes one entry, in reply order; with none, the list is empty
        // but still carries the parsed result.
        Enumeration couponNodes = response.getChildrenByName("coupon-data");
        while (couponNodes.hasMoreElements()) {
            DataNode couponNode = (DataNode)couponNodes.nextElement();
            DataCoupon coupon = DataCoupon.fromXml(couponNode);
            result.addCoupon(coupon);
        }
        result.setResult(parseResult(response));
        return result;
    }

    @Override
    public void onReply(NetListener transaction, DataNode response) {
        // Stays null unless parsing or the listener throws, in which case the internal error is
        // what notifyRequestResult reports.
        NBException err = null;

        try {
            super.resetRequestState();
            GetExistingClippingInformation clips = parseClippingInformation(response);
            clippingListener.onGetExistingClipping(clips, this);

        } catch (Exception e) {
            err = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            super.notifyRequestResult(err);
        }

    }

    @Override
    public void startRequest(GetExistingClippingParameter parameter) {

        request = new GetExistingClippingsRequest(parameter, this);
        super.executeRequest(request);
    }

}
