package com.jalnetec.nb.coupon;

/**
 * The parameters used for <code>GetExistingClippingRequest</code>.
 * 
 */

public class GetExistingClippingParameter extends IterationParameter {

	/**
	 * Card data and thumb size are held in the shared state; the thumb size defaults to
	 * IMAGE_SIZE_MEDIUM (75).
	 */
	CouponParameterState parameterState = new CouponParameterState();
	
	public GetExistingClippingParameter() {
	}

	/**
	 * Paramaeters for <code>GetExistingClipping</code> operation
	 * @param cardData loyalty card data
	 */
	public GetExistingClippingParameter(LoyaltyProgramCardData cardData) {
		parameterState.setLoyaltyProgramCardData(cardData);
	}
	
	/**
	 * 
	 * Get the loyalty program card data used for operation
	 * @return the card data
	 */
	public LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return parameterState.getLoyaltyProgramCardData();
	}

	/**
	 * @return Maximum thumb size
	 */
	public int getMaxImageSize() {
		return parameterState.getMaxImageSize();
	}
	
	/**
	 * @param cardData The loyalty program card data
	 */
	public void setLoyaltyProgramCardData(LoyaltyProgramCardData cardData) {
		parameterState.setLoyaltyProgramCardData(cardData);
	}	

	/**
	 * @param maxImageSize Maximum thumb size
	 */
	public void setMaxImageSize(
			int maxImageSize) {
		// Any int is accepted; the IMAGE_SIZE constants are only recommended maximums.
		parameterState.setMaxImageSize(maxImageSize);
	}	
	
}
