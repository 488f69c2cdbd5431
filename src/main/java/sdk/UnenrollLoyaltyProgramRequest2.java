package sdk;

import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * UnenrollLoyaltyProgramRequest is a NetRequest for getting unenroll user
 * from loyalty program on a server.<br>
 * 
 * 
 */
public class UnenrollLoyaltyProgramRequest2 extends CouponRequest2 {
	UnenrollLoyaltyProgramParameter unenrollLoyaltyProgramParam;

	/**
	 * @param param
	 *            unenroll loyalty program parameter
	 * @param handler
	 *            TransactionListener to be called
	 * 
	 */
	public UnenrollLoyaltyProgramRequest2(
			UnenrollLoyaltyProgramParameter param,
			TransactionListener handler) {
		super(param, handler);
		unenrollLoyaltyProgramParam = param;

	}

	/**
	 * Attaches the unenroll query for a server to the given node.<br>
	 * 
	 */
	public void attachQuery(DataNode2 node) {
		// The request element is added under the node passed in. The loyalty card and the phone
		// number go inside it, in that order.
		DataNode2 root = new DataNode2("unenroll-loyalty-program-request");
		node.addChild(root);

		// add user loyalty program card
		CouponSerialization.addLoyaltyCard(root, unenrollLoyaltyProgramParam
				.getLoyaltyProgramCardData());
		ResponseValues.putString(root, "phone", unenrollLoyaltyProgramParam
				.getPhoneNumber());

	}

}
