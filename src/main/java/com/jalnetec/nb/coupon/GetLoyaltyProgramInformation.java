package com.jalnetec.nb.coupon;

/**
 * Retrieves information related to <code>GetLoyaltyProgramInformation</code> operation.
 * 
 */

public interface GetLoyaltyProgramInformation extends BaseCouponInformation  {
	
	/**
	 * @return int number of cards
	 */
	public int getLoyaltyProgramCardCount();
	
	/**
     * Gets the card object at specified index.
     * @param index the 0 based index.
     * @return the <code>LoyaltyProgramCard</code> object of interest.
     * @exception ArrayIndexOutOfBoundsException if supplied index is invlaid.
     */
	public LoyaltyProgramCard getLoyaltyProgramCard(int index);
	
}
