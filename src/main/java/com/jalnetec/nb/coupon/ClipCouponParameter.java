package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>ClipCoupon</code> operation.
 * 
 */

public class ClipCouponParameter extends BaseCouponParameter {

	/**
	 * All values for this operation live in the shared state object rather than in fields of this
	 * class.
	 */
	CouponParameterState parameterState = new CouponParameterState();
	
	public ClipCouponParameter() {
	}

	/**
	 * To get the coupon id
	 * @return THe coupon id
	 */
	public String getCouponId() {
		return parameterState.getCouponId();
	}
	
	/**
	 * Paramaeters for <code>ClipCoupon</code> operation
	 * @param couponId coupon id
	 * @param cardData loyalty card data
	 */
	public ClipCouponParameter(LoyaltyProgramCardData cardData, String couponId) {
		// The card is stored by reference; changing the card data afterwards changes what this
		// parameter sends.
		parameterState.setLoyaltyProgramCardData(cardData);
		parameterState.setCouponId(couponId);
	}
	
	/**
	 * To get the card data
	 * @return the card data
	 */
	public LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return parameterState.getLoyaltyProgramCardData();
	}
	
	/**
	 * To set the coupon id to be clipped 
	 * @param couponId The coupon id
	 */
	public void setCouponId(String couponId) {
		parameterState.setCouponId(couponId);
	}

	/**
	 * To set the loyalty card data
	 * @param cardData the card data
	 */
	public void setLoyaltyProgramCardData(LoyaltyProgramCardData cardData) {
		parameterState.setLoyaltyProgramCardData(cardData);
	}	
	
}
