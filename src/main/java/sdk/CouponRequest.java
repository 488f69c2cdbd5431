/*
 * Writes a coupon query into a new coupon-request child of the request node, filled with position,
 * iteration, slice enforcement and search filter taken from the coupon parameter.
 */
package sdk;

import com.jalnetec.nb.coupon.CouponParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class CouponRequest extends CouponRequest2 {

	/**
	 * Kept here as well as passed to the superclass, so attachQuery reads it from its own field.
	 */
	CouponParameter couponParameter;

	public CouponRequest(CouponParameter parameter, TransactionListener listener) {
		super(parameter, listener);
		couponParameter = parameter;
	}


	@Override
	public void attachQuery(DataNode2 parent) {
		DataNode2 couponRequest = new DataNode2("coupon-request");
		parent.addChild(couponRequest);
		CouponSerialization.addPosition(couponRequest, couponParameter.getPosition());
		CouponSerialization.addIteration(couponRequest, couponParameter);
		CouponSerialization.addEnforceSlice(couponRequest, couponParameter);
		CouponSerialization.addSearchFilter(couponRequest, couponParameter.getSearchFilter());
	}
}
