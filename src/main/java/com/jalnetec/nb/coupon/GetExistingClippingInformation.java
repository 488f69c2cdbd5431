package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information  related to <code>GetExistingClipping</code> operation.
 * 
 */

public interface GetExistingClippingInformation extends BaseCouponInformation {

	/**
	 * @return the number of coupons
	 */
	public int getCouponCount();
	
	/**
     * Gets the coupon object at specified index.
     * @param index the 0 based index.
     * @return the <code>Coupon</code> object of interest.
     * @exception ArrayIndexOutOfBoundsException if supplied index is invlaid.
     */
	public Coupon getCoupon(int index);

}
