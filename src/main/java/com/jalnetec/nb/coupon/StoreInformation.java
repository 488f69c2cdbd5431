package com.jalnetec.nb.coupon;

/**
 * Retrieves the information related to <code>StoreInfoRequest</code> operation.
 * 
 */

public interface StoreInformation extends BaseCouponInformation {
	
	/**
	 * The number of stores
	 * @return int the number of stores
	 */
	public int getStoreCount();
	
	/**
	 * Gets the store at specified index.
	 * @param index the 0 based index.
	 * @return the <code>Store</code> object of interest.
	 * @exception ArrayIndexOutOfBoundsException if supplied index is invlaid.
	 */
	public Store getStore(int index);

}
