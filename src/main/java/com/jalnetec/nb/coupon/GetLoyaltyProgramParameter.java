package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>GetLoyaltyProgram</code>operation.
 * 
 */

public class GetLoyaltyProgramParameter extends IterationParameter {

	CouponParameterState parameterState = new CouponParameterState();
	
	public GetLoyaltyProgramParameter() {
	}

	/**
	 * Paramaeters for <code>GetLoyaltyProgram</code> operation
	 * @param phoneNumber Optional phone number of the Loyalty program member
	 */
	public GetLoyaltyProgramParameter(String phoneNumber) {
		// The phone number is optional and may be null.
		parameterState.setPhoneNumber(phoneNumber);
	}
	
	/**
	 * The phone number
	 * @return the phone number
	 */
	public String getPhoneNumber() {
		return parameterState.getPhoneNumber();
	}
	
	/**
	 * To set the phone number 
	 * @param number the phone number
	 */
	public void setPhoneNumber(String number) {
		parameterState.setPhoneNumber(number);
	}	
	
}
