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
	CouponListener listener3;

	/**
	 * The listener is stored again here so coupon replies reach onCoupon directly.
	 */
	public CouponRequestHandler(CouponListener param,
			NBContext context) {
		super(param, context);
		this.listener3 = param;
	}

	private CouponInformation toCouponInformation(DataNode bl) {
		return StoreCouponInfo.parse(bl);
	}

	@Override
	public void onReply(NetListener param, DataNode tagObj) {
		NBException localObject = null;
		try {
			super.resetRequestState();
			CouponInformation info = toCouponInformation(tagObj);
			this.listener3.onCoupon(info,this);
		} catch (Exception ex) {
			// a failure while parsing or delivering the reply is reported as code 66
			localObject = new NBException(66,ex);
		}finally {
			super.notifyRequestResult(localObject);
		}
	}

	@Override
	public void startRequest(CouponParameter cp) {

		request = new CouponRequest(cp, this);
		super.executeRequest(request);
	}

}
