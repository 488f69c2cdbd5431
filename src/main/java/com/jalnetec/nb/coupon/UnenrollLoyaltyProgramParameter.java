package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>UnenrollLoyaltyProgramRequest</code>.
 * 
 */

public class UnenrollLoyaltyProgramParameter extends BaseCouponParameter {

	CouponParameterState parameterState = new CouponParameterState();
	
	public UnenrollLoyaltyProgramParameter() {
	}

	/**
	 * Paramaeters for <code>UnenrollLoyaltyProgram</code> operation
	 * @param card The loyalty program card to unenroll
	 * @param phoneNumber phone number for loyalty enrollment
	 */
	public UnenrollLoyaltyProgramParameter(LoyaltyProgramCardData card, String phoneNumber) {
		// The card comes first and the phone number second, the same order as the enroll
		// parameter.
		parameterState.setLoyaltyProgramCardData(card);
		parameterState.setPhoneNumber(phoneNumber);
	}
	
	/**
	 * To return the loyalty card data
	 * @return the card data
	 */
	public LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return parameterState.getLoyaltyProgramCardData();
	}
	
	/**
	 * To get the phone number for enrollment 
	 * @return the phone number for enrollment
	 */
	public String getPhoneNumber() {
		return parameterState.getPhoneNumber();
	}
	
	/**
	 * To set the loyalty program card data 
	 * @param card The loyalty card data
	 */
	public void setLoyaltyProgramCardData(LoyaltyProgramCardData card) {
		parameterState.setLoyaltyProgramCardData(card);
	}
	
	/**
	 * To set the phone number 
	 * @param number The phone number
	 */
	public void setPhoneNumber(String number) {
		parameterState.setPhoneNumber(number);
	}	
	
}
