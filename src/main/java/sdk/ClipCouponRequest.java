/*
 * Turns a clip-coupon parameter into a request: attachQuery appends a clip-coupon-request child to
 * the given node and fills it with the loyalty card data and the coupon id from that parameter.
 */
package sdk;

import com.jalnetec.nb.coupon.ClipCouponParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class ClipCouponRequest extends CouponRequest2 {
	ClipCouponParameter couponParameter;

	public ClipCouponRequest(ClipCouponParameter p, TransactionListener tl) {
		super(p, tl);
		this.couponParameter = p;
	}

	@Override
	public void attachQuery(DataNode2 dn) {
		DataNode2 q = new DataNode2("clip-coupon-request");
		dn.addChild(q);
		CouponSerialization.addLoyaltyCard(q, this.couponParameter.getLoyaltyProgramCardData());
		ResponseValues.putString(q, "coupon-id", this.couponParameter.getCouponId());
	}
}
