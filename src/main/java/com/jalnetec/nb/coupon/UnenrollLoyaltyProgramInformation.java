package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information related <code>UnenrollLoyaltyProgram</code>
 * operation.
 * 
 */
public interface UnenrollLoyaltyProgramInformation extends BaseCouponInformation {
	/**
     * Description of the unregistration status.
     * @return String Description of the unregistration status.
     * The description can be used for logging, diagnostic, and user messages. 
	 */
	public String getDescription();

	/**
	 * @return String returns  0 - success
     *                        -1 - loyalty program card number is not valid
     *                        -2 - this loyalty program card number was not registered for this phone number
	 */
	public String getStatus();
}
