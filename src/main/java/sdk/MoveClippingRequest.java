/*
 * Adds a move-clipping-request node to the coupon request base, carrying the loyalty card and
 * clipping id from the parameter.
 */
package sdk;

import com.jalnetec.nb.coupon.MoveClippingParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * Builds a move-clipping query holding the loyalty card and the clipping id.
 */
public class MoveClippingRequest extends CouponRequest2 {
	MoveClippingParameter clippingParameter;

	public MoveClippingRequest(MoveClippingParameter p, TransactionListener tl) {
		super(p, tl);
		this.clippingParameter = p;
	}

	@Override
	public void attachQuery(DataNode2 dn) {
		// The node is created detached and then added under dn, so both values end up inside it
		// rather than on dn itself.
		DataNode2 q = new DataNode2("move-clipping-request");
		dn.addChild(q);
		CouponSerialization.addLoyaltyCard(q, this.clippingParameter.getLoyaltyProgramCardData());
		ResponseValues.putString(q, "clipping-id", this.clippingParameter.getClippingId());
	}
}
