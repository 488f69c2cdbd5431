/*
 * Sends a clip-coupon request and hands the parsed reply to a listener. startRequest wraps the
 * parameter in a ClipCouponRequest and passes it to the base class to execute. The reply comes
 * back through onReply, which reads the status and clipping id from the returned DataNode and
 * gives them to the ClipCouponListener.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.coupon.ClipCouponHandler;
import com.jalnetec.nb.coupon.ClipCouponInformation;
import com.jalnetec.nb.coupon.ClipCouponListener;
import com.jalnetec.nb.coupon.ClipCouponParameter;

//CHECKSTYLE:OFF
public class ClipCouponRequestHandler extends BaseRequestHandler implements ClipCouponHandler {
	ClipCouponRequest request;
	ClipCouponListener couponListener;


	public ClipCouponRequestHandler(ClipCouponListener listener, NBContext context) {
		super(listener, context );
		// The listener is kept under its coupon-specific type so that onReply can call
		// onClipCoupon on it.
		couponListener=listener;
	}
	
	private ClipCouponInformation parseClipCouponInformation(DataNode root) {
		ClipCouponInfo info=new ClipCouponInfo();
		info.setStatus(ResponseValues.getStringOrEmpty(root,"status"));
		info.setClippingId(ResponseValues.getStringOrEmpty(root,"clipping-id"));
		return info;
	}

    @Override
    public void onReply(NetListener listener, DataNode root) {
        NBException e=null;
        try {			
        	// The base request state is reset before parsing. Any exception from parsing or from
        	// the listener becomes an NE_INTERNAL_ERROR, and the finally block reports the outcome
        	// either way, with null meaning success.
        	super.resetRequestState();
        	ClipCouponInformation info = parseClipCouponInformation(root);
            couponListener.onClipCoupon(info, this);
        } catch (Exception ex) {
            e = new NBException(NBException.NE_INTERNAL_ERROR, ex);
        }finally{
            super.notifyRequestResult(e);
        }

    }
    
	@Override
	public void startRequest(ClipCouponParameter param) {
		request = new ClipCouponRequest(param, this);
		super.executeRequest(request);
	}
}
