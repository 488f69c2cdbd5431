package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information of a <code>LoyaltyProgramCard</code>.
 * 
 */
public interface LoyaltyProgramInformation {

	/**
	 * @return String Status of the loyalty card.
	 */
	public String getStatus();

	/**
	 * @return String Description of the loyalty card status.
	 */
	public String getDescription();

}
