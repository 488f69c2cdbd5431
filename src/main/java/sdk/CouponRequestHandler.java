/*
 * Sends a coupon request built from a CouponParameter and turns the reply into a CouponInformation
 * for the listener. startRequest wraps the parameter in a CouponRequest that reports back to this
 * handler, then runs it through the base class. onReply resets the request state, parses the
 * reply, hands it to the listener and always reports the outcome to the base class.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.CouponHandler;
import com.jalnetec.nb.coupon.CouponInformation;
import com.jalnetec.nb.coupon.CouponListener;
import com.jalnetec.nb.coupon.CouponParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class CouponRequestHandler extends BaseRequestHandler implements
		CouponHandler {
	CouponRequest request;
	CouponListener couponListener;

	public CouponRequestHandler(CouponListener listener,
			NBContext context) {
		super(listener, context);
		this.couponListener = listener;
	}

	private CouponInformation toCouponInformation(DataNode bl) {
		return StoreCouponInfo.parse(bl);
	}

	@Override
	public void onReply(NetListener netListener, DataNode reply) {
		NBException error = null;
		try {
			// Reset comes first, so the handler is reset even if parsing or the listener throws.
			super.resetRequestState();
			CouponInformation info = toCouponInformation(reply);
			this.couponListener.onCoupon(info,this);
		} catch (Exception ex) {
			// a failure while parsing or delivering the reply is reported as code 66
			error = new NBException(NBException.NE_INTERNAL_ERROR,ex);
		}finally {
			// Runs in finally, so a null error is reported on success and the wrapped exception on
			// failure.
			super.notifyRequestResult(error);
		}
	}

	@Override
	public void startRequest(CouponParameter cp) {

		// The field holds only the latest request; a second start replaces it.
		request = new CouponRequest(cp, this);
		super.executeRequest(request);
	}

}
