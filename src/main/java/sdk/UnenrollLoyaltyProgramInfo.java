/*
 * Adds no members of its own; it joins the behaviour of ClippingInfo to the
 * UnenrollLoyaltyProgramInformation type.
 */
package sdk;

import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramInformation;

public class UnenrollLoyaltyProgramInfo extends ClippingInfo implements
        UnenrollLoyaltyProgramInformation {

}
