package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information related to <code>EnrollLoyaltyProgram</code> operation.
 * 
 */

public interface EnrollLoyaltyProgramInformation extends BaseCouponInformation  {
	
	/**
	 * @return String 0 - success
     *               -1 - loyalty program card number is not valid
     *               -2 - another customer has already registered the card
     *               -3 - customer has already registered a card of the type specified
	 */
	public String getStatus();
	
	/**
	 * @return String Description of the registration status.
	 */
	public String getDescription();

}
