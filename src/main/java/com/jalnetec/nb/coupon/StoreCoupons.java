package com.jalnetec.nb.coupon;

/**
 * Retrieves information related to <code>StoreCoupons</code> operation.
 * 
 */
public interface StoreCoupons {
	/**
	 * Gets the store object.
	 * @return the <code>Store</code> object of interest.
	 */
	public Store getStore();
	
	/**
	 * Gets the number of coupons.
	 * @return the number of coupons.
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
