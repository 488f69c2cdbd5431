/*
 * Builds the body of a loyalty program enrollment request. attachQuery appends an
 * "enroll-loyalty-program-request" child to the given node and fills it with the card data and
 * phone number from the parameter given to the constructor.
 */
package sdk;

import com.jalnetec.nb.coupon.EnrollLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class EnrollLoyaltyProgramRequest extends CouponRequest2 {
	EnrollLoyaltyProgramParameter enrollParameter;

	public EnrollLoyaltyProgramRequest(EnrollLoyaltyProgramParameter parameter,
			TransactionListener listener) {
		super(parameter, listener);
		// Kept with its own type so attachQuery can read the enrollment fields.
		this.enrollParameter = parameter;
	}

	@Override
	public void attachQuery(DataNode2 node) {
		DataNode2 request = new DataNode2("enroll-loyalty-program-request");
		node.addChild(request);
		CouponSerialization.addLoyaltyCard(request, this.enrollParameter
				.getLoyaltyProgramCardData());
		ResponseValues.putString(request, "phone", this.enrollParameter.getPhoneNumber());
	}

}
