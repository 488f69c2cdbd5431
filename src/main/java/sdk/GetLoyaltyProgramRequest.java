/*
 * Coupon request that adds a "get-loyalty-program-information-request" node carrying the phone
 * number from its parameter under the query node.
 */
package sdk;

import com.jalnetec.nb.coupon.GetLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class GetLoyaltyProgramRequest extends CouponRequest2 {

    /**
     * Holds the same object passed to the superclass, kept with its own type so getPhoneNumber can
     * be called without a cast.
     */
    GetLoyaltyProgramParameter loyaltyParameter;

    public GetLoyaltyProgramRequest(GetLoyaltyProgramParameter param, TransactionListener cb) {
        super(param, cb);
        loyaltyParameter = param;
    }

    @Override
    public void attachQuery(DataNode2 parentNode) {
        DataNode2 getLoyaltyProgramNode = new DataNode2("get-loyalty-program-information-request");
        parentNode.addChild(getLoyaltyProgramNode);
        ResponseValues.putString(getLoyaltyProgramNode, "phone", loyaltyParameter.getPhoneNumber());
    }

}
