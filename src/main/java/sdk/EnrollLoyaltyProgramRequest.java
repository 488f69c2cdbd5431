package sdk;

import com.jalnetec.nb.coupon.EnrollLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class EnrollLoyaltyProgramRequest extends CouponRequest2 {
	EnrollLoyaltyProgramParameter parameter2;

	public EnrollLoyaltyProgramRequest(EnrollLoyaltyProgramParameter parameter,
			TransactionListener listener) {
		super(parameter, listener);
		this.parameter2 = parameter;
	}

	/**
	 * Adds one request element under the given node, holding the loyalty card data followed by the
	 * phone number.
	 */
	@Override
	public void attachQuery(DataNode2 pl) {
		// This name is the request's element name in the query.
		DataNode2 el1 = new DataNode2("enroll-loyalty-program-request");
		pl.addChild(el1);
		CouponSerialization.addLoyaltyCard(el1, this.parameter2
				.getLoyaltyProgramCardData());
		ResponseValues.putString(el1, "phone", this.parameter2.getPhoneNumber());
	}

}
