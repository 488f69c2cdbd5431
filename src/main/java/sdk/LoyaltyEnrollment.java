/*
 * Combines ClippingInfo's data with the loyalty enrollment information type and adds no members of
 * its own.
 */
package sdk;

import com.jalnetec.nb.coupon.EnrollLoyaltyProgramInformation;

public class LoyaltyEnrollment extends ClippingInfo implements EnrollLoyaltyProgramInformation 
{
    public LoyaltyEnrollment() {}
}
