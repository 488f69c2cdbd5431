package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>EnrollLoyaltyProgramRequest</code>.
 * 
 */

public class EnrollLoyaltyProgramParameter extends BaseCouponParameter {

	CouponParameterState parameterState = new CouponParameterState();
	
	public EnrollLoyaltyProgramParameter() {
	}

	/**
	 * To get the loyalty card data
	 * @return the card data 
	 */
	public LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return parameterState.getLoyaltyProgramCardData();
	}
	
	/**
	 * Paramaeters for <code>EnrollLoyaltyProgram</code> operation
	 * @param card data
	 * @param phoneNumber Phone number for loyalty enrollment		
	 */
	public EnrollLoyaltyProgramParameter(LoyaltyProgramCardData card, String phoneNumber) {
		parameterState.setLoyaltyProgramCardData(card);
		parameterState.setPhoneNumber(phoneNumber);
	}
	
	/**
	 * to return the phone number for loyalty enrollment
	 * @return the phone number for loyalty enrollment
	 */
	public String getPhoneNumber() {
		return parameterState.getPhoneNumber();
	}
	
	/**
	 * To set the card data for loyalty enrollment
	 * @param card the card data 
	 */
	public void setLoyaltyProgramCardData(LoyaltyProgramCardData card) {
		parameterState.setLoyaltyProgramCardData(card);
	}

	
	/**
	 * To set the phone number for loyalty enrollment 
	 * @param number the phone number for loyalty enrollment
	 */
	public void setPhoneNumber(String number) {
		parameterState.setPhoneNumber(number);
	}	
	
}
