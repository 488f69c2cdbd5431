package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>MoveClipping</code> operation.
 * 
 */

public class MoveClippingParameter extends BaseCouponParameter {

	CouponParameterState parameterState = new CouponParameterState();
	
	/**
	 * Empty constructor
	 */
	public MoveClippingParameter() {
	}

	/**
	 * Paramaeters for <code>MoveClipping</code> operation
	 * @param clippingId unique id of clipping
	 * @param cardData loayalty card data
	 */
	public MoveClippingParameter(LoyaltyProgramCardData cardData, String clippingId) {
		// Arguments are card first, then clipping id, which is the reverse of the javadoc order.
		parameterState.setLoyaltyProgramCardData(cardData);
		parameterState.setClippingId(clippingId);
	}
	
	/**
	 * To get he clipping id
	 * @return The clipping id
	 */
	public String getClippingId() {
		
		// Returns null when the clipping id has not been set.
		return parameterState.getClippingId();
	}
	
	/**
	 * Get the loyalty program card data used for operation
	 * @return the card data
	 */
	public LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return parameterState.getLoyaltyProgramCardData();
	}
	
	/**
	 * To set the clipping id
	 * @param id the clipping id
	 */	
	public void setClippingId(String id) {
		parameterState.setClippingId(id);
	}
	
	/**
	 *  Set the loyalty program card data used for operation
	 * @param cardData the card data
	 */
	public void setLoyaltyProgramCardData(LoyaltyProgramCardData cardData) {
		parameterState.setLoyaltyProgramCardData(cardData);
	}	
	
}
